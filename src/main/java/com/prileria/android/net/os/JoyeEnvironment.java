package com.prileria.android.net.os;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

/**
 * The app's environment: package, version, screen and storage. {@link #onCreate(Context)} must run
 * (in the Application) before any getter.
 */
public enum JoyeEnvironment {
    Instance;

    private static final String TAG = "JoyeEnvironment";

    private volatile Context context;
    private String packageName;
    private String versionName;

    public synchronized void onCreate(Context context) {
        if (this.context != null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        packageName = app.getPackageName();
        versionName = "";
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(packageName, 0);
            if (info.versionName != null) {
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info for " + packageName, e);
        }
        this.context = app;
    }

    private Context context() {
        Context c = context;
        if (c == null) {
            throw new IllegalStateException("JoyeEnvironment is not initialised: call onCreate(Context) first.");
        }
        return c;
    }

    public String getPackageName() {
        context();
        return packageName;
    }

    /**
     * The versionName of the installed package; "" when it has none.
     */
    public String getVersionName() {
        context();
        return versionName;
    }

    /**
     * The current screen width in pixels.
     */
    public int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The app's own directory on external storage (its internal files directory when there is no
     * external storage), created when missing.
     */
    public File getExternalStorageRoot() {
        Context c = context();
        File root = c.getExternalFilesDir(null);
        if (root == null) {
            root = c.getFilesDir();
        }
        return mkdirs(root);
    }

    /**
     * A subdirectory of the storage root, created when missing.
     */
    public File getExternalStorageForName(String name) {
        return mkdirs(new File(getExternalStorageRoot(), name));
    }

    private static File mkdirs(File dir) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        return dir;
    }
}
