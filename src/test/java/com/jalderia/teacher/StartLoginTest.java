/*
 * Covers how the app starts: the splash screen and where it leads, refusals on the login screen, a
 * failed login, and a login that is remembered so the next process reaches the main screen without
 * the form. The login screen is found through AppHost.start(), and the account and password fields
 * are found by their order in the view tree. loginWith fills both fields and clicks login, but
 * leaves waiting for the result to each test.
 */
package com.jalderia.teacher;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalderia.teacher.security.RememberMe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 splash and routing, J2 silent login, J3 login with account and password. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    @Test
    public void splashShowsVersionThenLoginScreenWhenNobodyLoggedIn() throws Exception {
        // setup() takes the splash through create, start and resume before the version text is
        // read.
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("1.0.0", ((TextView) splash.findViewById(R.id.versionName)).getText().toString());
        Activity login = AppHost.next(splash);
        assertEquals(EmptyActivity.class, login.getClass());
        // The login screen is EmptyActivity, and its content must show the login label.
        assertTrue(AppHost.texts(login.findViewById(R.id.emptyContent)).contains("登录"));
    }

    @Test
    public void aSplashLeftBeforeItsTimeOpensNothingAndDoesNotCrash() throws Exception {
        final List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions uncaught on any thread are recorded instead of crashing, so the test can
        // check there were none. The previous handler is restored in the finally block.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            AppHost.start(); // a first splash runs its course, so the next one is built well within its time
            ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
            // The splash is destroyed at once, before its wait is over.
            splash.pause().stop().destroy();
            // Real time passes, then the main looper runs whatever is due, including any delayed
            // work the splash posted.
            Thread.sleep(2500);
            shadowOf(Looper.getMainLooper()).idle();
            // Once the splash is gone, nothing may be started.
            assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void blankFieldsAreRefused() throws Exception {
        Activity login = AppHost.start();
        login.findViewById(R.id.l_login_btn).performClick();
        assertEquals("账号 不能为空", AppHost.toast());
        // Only the account is filled, so the second click must be refused because the password is
        // blank.
        field(login, 0).setText("zhanglei");
        login.findViewById(R.id.l_login_btn).performClick();
        assertEquals("密码 不能为空", AppHost.toast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = loginWith("zhanglei", "654321");
        // The toast comes after the server's answer, so it is polled until one exists.
        AppHost.waitFor("the server's answer", new Callable<Boolean>() {
            public Boolean call() {
                return AppHost.toast() != null;
            }
        });
        assertEquals("用户名或密码错误", AppHost.toast());
        assertFalse(login.isFinishing());
        // After a failed login, the stored password is empty.
        assertEquals("", RememberMe.get().getPasswd());
    }

    @Test
    public void loginSavesTheAccountAndTheNextStartLogsInSilently() throws Exception {
        // A successful login leads from the login screen to MainActivity and stores the account
        // name.
        Activity main = AppHost.next(loginWith("zhanglei", "123456"));
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("zhanglei", RememberMe.get().getUsername());

        // A new process with the stored account: starting the app must reach MainActivity directly
        // and show the teacher's display name.
        AppHost.newProcess();
        main = AppHost.start();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("张磊"));
    }

    private static Activity loginWith(String account, String password) throws Exception {
        Activity login = AppHost.start();
        field(login, 0).setText(account);
        field(login, 1).setText(password);
        login.findViewById(R.id.l_login_btn).performClick();
        return login;
    }

    /** The login screen's account (0) and password (1) fields, in the order the screen shows them. */
    private static EditText field(Activity login, int index) {
        List<EditText> fields = new ArrayList<EditText>();
        collect(login.getWindow().getDecorView(), fields);
        return fields.get(index);
    }

    /**
     * Depth-first and pre-order, so indexes follow the order of the view tree. An EditText's own
     * children are not searched.
     */
    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
