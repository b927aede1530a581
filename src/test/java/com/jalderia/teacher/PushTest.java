/*
 * Checks the push path: logging in makes the app send its push binding to the server and remember
 * it, and delivering to that binding's channel and user reaches the app and refreshes the session
 * list. loginAndBind hands back the started activity through the one-element array and returns the
 * binding the server recorded for T1001.
 */
package com.jalderia.teacher;

import android.view.View;

import com.jalderia.pushstandin.PushService;
import com.jalderia.teacher.security.RememberMe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Push through the push stand-in: the binding after login (J5) and a pushed message (J21). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    /** Logs in and waits until the app has sent its push binding to the stub and remembered it. */
    private static Map<String, String> loginAndBind(MainActivity[] main) throws Exception {
        main[0] = AppHost.startLoggedIn("zhanglei", "123456");
        // The binding is read only after the app's remembered flag is set, so the server has
        // recorded it by then.
        AppHost.waitFor("the binding remembered", () -> RememberMe.get().isDevBindBaiduPush());
        return AppHost.server().pushBinding("T1001");
    }

    @Test
    public void loginBindsPushAndTheStubRecordsTheBinding() throws Exception {
        Map<String, String> binding = loginAndBind(new MainActivity[1]);
        assertEquals("ANDROID", binding.get("mobileType"));
        // Delivery succeeds only for the channel and user ids taken from the recorded binding.
        assertTrue(PushService.deliver(binding.get("platFormChannelId"), binding.get("platFormUserId"), "hello"));
    }

    @Test
    public void aPushedMessageRefreshesTheSessionList() throws Exception {
        MainActivity[] main = new MainActivity[1];
        Map<String, String> binding = loginAndBind(main);
        View page = MessageListTest.messagePage(main[0], "李明家长 (2)");
        // The message is posted to the server first, so the refresh the push triggers can fetch
        // it.
        AppHost.server().postMessage("SE5001", "S2001", "李明家长", "明天能调课吗？");
        PushService.deliver(binding.get("platFormChannelId"), binding.get("platFormUserId"), "明天能调课吗？");
        // The row's number goes from 2 to 3, one for the posted message.
        MessageListTest.waitForText(page, "李明家长 (3)");
        assertTrue(AppHost.texts(page).contains("明天能调课吗？"));
    }
}
