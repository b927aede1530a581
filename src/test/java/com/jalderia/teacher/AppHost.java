package com.jalderia.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jalderia.support.databuffer.BufService;
import com.jalderia.stubserver.StubSchoolServer;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.security.RememberMe;
import com.prileria.android.events.ListenerContext;
import com.prileria.android.net.NetworkHelper;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Android host's part for tests and the start example: one stub school server per
 * sandbox that AccessServer points at, a fresh process for each test, activities launched as the
 * system would launch them, and waiting for the app's background work.
 */
public final class AppHost {

    private static StubSchoolServer server;

    private AppHost() {
    }

    /** The stub school server; started on a free loopback port the first time. */
    public static synchronized StubSchoolServer server() {
        if (server == null) {
            server = StubSchoolServer.start(0, null);
            System.setProperty("accessserver.api", server.apiBase());
            System.setProperty("accessserver.pics", server.picBase());
        }
        return server;
    }

    /**
     * Starts the app as a new process would, against the stub's data as loaded: the singletons that TeacherApplication starts are
     * emptied and TeacherApplication.onCreate runs again on this test's application.
     */
    public static void newProcess() throws Exception {
        waitFor("the last process's background work", new Callable<Boolean>() {
            public Boolean call() {
                ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
                return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
        });
        ShadowToast.reset();
        server().reset();
        set(RememberMe.get(), "share", null);
        set(NetworkHelper.get(), "context", null);
        set(JoyeEnvironment.Instance, "context", null);
        if (RememberMe.get() != null && hasBuf()) {
            OpenHelperManager.releaseHelper();
            set(BufService.get(), "databaseHelper", null);
        }
        set(SecurityContextHolder.getContext(), "authentication", null);
        set(RememberMe.get(), "listenerContext", new ListenerContext());
        try {
            set(AuthenticateManager.get(), "listeners", new ListenerContext());
            set(AuthenticateManager.get(), "providers", null);
        } catch (IllegalStateException notStarted) {
            // the first process of this sandbox: nothing registered yet
        }
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static boolean hasBuf() {
        try {
            return BufService.get() != null;
        } catch (IllegalStateException notStarted) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, or fails after 15 seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start another one, and launches it. */
    public static Activity next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return launch(started[0]);
    }

    /** Launches the activity the intent names, through create, start and resume. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The launcher: WelcomeActivity, then the screen its splash opens. */
    public static Activity start() throws Exception {
        return next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }

    /** A teacher who logged in before: the next start logs in silently and opens MainActivity. */
    public static MainActivity startLoggedIn(String account, String password) throws Exception {
        RememberMe.get().setUsername(account);
        RememberMe.get().setPasswd(password);
        RememberMe.get().setIsAutoLogin(true);
        return (MainActivity) start();
    }

    /**
     * What a process that Android brings back on one of its screens has: the teacher and token that
     * RememberMe keeps, and no login in the security context.
     */
    public static void dropLogin() throws Exception {
        TeacherUser me = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
        RememberMe.get().setTeacherId(me.getUserId());
        RememberMe.get().setToken(me.getToken());
        set(SecurityContextHolder.getContext(), "authentication", null);
    }

    /** The texts of the visible TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(target);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
