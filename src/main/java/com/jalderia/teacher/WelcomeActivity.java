/*
 * Launch screen that shows a WelcomeLauncherFragment in its empty-content container. On the first
 * launch it also records through RememberMe that the app has been launched.
 */
package com.jalderia.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.jalderia.teacher.security.RememberMe;
import com.jalderia.teacher.welcome.WelcomeLauncherFragment;

public class WelcomeActivity extends FragmentActivity {

    private static final String TAG = "WelcomeActivity";
    private Thread timerThread;
    private long TIMEOUT_LAUNCH = 1500L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_emptycontent);
        submitEndDevInfoIfNot();
        switchFragment();
    }

    private void submitEndDevInfoIfNot() {
        RememberMe.get().isDevInfoNotSubmited();
    }

    private void switchFragment() {
        // Both branches show a WelcomeLauncherFragment. A first launch additionally calls
        // firstLaunched, so isFirstLaunch is true only once.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment switchWhatFragment = null;
        if (RememberMe.get().isFirstLaunch()) {
            switchWhatFragment = new WelcomeLauncherFragment();
            RememberMe.get().firstLaunched();
        } else {
            switchWhatFragment = new WelcomeLauncherFragment();
        }
        transaction.replace(R.id.emptyContent, switchWhatFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
