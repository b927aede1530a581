package com.jalderia.teacher;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    @Test
    public void freshStartOpensTheLoginScreen() throws Exception {
        Activity login = AppHost.start();
        assertEquals(EmptyActivity.class, login.getClass());
        System.out.println(AppHost.texts(login.getWindow().getDecorView()));
    }

    @Test
    public void savedAccountLogsInSilently() throws Exception {
        MainActivity main = AppHost.startLoggedIn("zhanglei", "123456");
        System.out.println(AppHost.texts(main.getWindow().getDecorView()));
    }
}
