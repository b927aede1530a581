/*
 * Covers the notice and reminder sessions reached from the message page, through MessageListTest's
 * helpers: their item lists, loading more by pulling up, and opening a notice's details from a
 * row. setUp logs in and waits for the notice row, so every test starts on a loaded message page
 * held in main and page.
 */
package com.jalderia.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Notice and reminder sessions opened from the message tab (J27, J28) and a notice in full (J29). */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private MainActivity main;
    private View page;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        main = AppHost.startLoggedIn("zhanglei", "123456");
        // Waits for the notice row, which open taps later.
        page = MessageListTest.messagePage(main, "校区公告 (2)");
    }

    /**
     * Taps the session row on the message page and waits until the opened screen shows the item
     * text, so its list has loaded.
     */
    private Activity open(String row, String item) throws Exception {
        Activity list = MessageListTest.tapRow(main, page, row);
        MessageListTest.waitForText(list.getWindow().getDecorView(), item);
        return list;
    }

    @Test
    public void noticeAndReminderSessionsListTheirItems() throws Exception {
        List<String> notices = AppHost.texts(open("校区公告 (2)", "期末考试安排").getWindow().getDecorView());
        assertTrue(notices.containsAll(java.util.Arrays.asList("校区公告", "教师例会通知", "本周五18:00在三楼会议室召开教师例会。")));
        List<String> reminders = AppHost.texts(open("提醒 (1)", "上课提醒").getWindow().getDecorView());
        assertTrue(reminders.contains("您今天有3节一对一课程，请按时考勤。"));
    }

    @Test
    public void pullingUpAsksForMoreAndKeepsTheItems() throws Exception {
        final PullToRefreshListView list = MessageListTest.list(open("校区公告 (2)", "期末考试安排").getWindow().getDecorView());
        int rows = list.getRefreshableView().getAdapter().getCount();
        // Scrolls by a full list height so the end is reached before the upward pull asks for
        // more.
        list.getRefreshableView().scrollListBy(list.getHeight());
        MessageListTest.pull(list, -400);
        // Checked right after the gesture, before any wait, so the pull itself must start the
        // load.
        assertTrue(list.isRefreshing());
        AppHost.waitFor("the load finished", () -> !list.isRefreshing());
        // The row count before and after the load must match, so existing items are neither
        // dropped nor doubled.
        assertEquals(rows, list.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void readAllOpensTheNoticeDetails() throws Exception {
        Activity notices = open("校区公告 (2)", "期末考试安排");
        ViewGroup rows = MessageListTest.list(notices.getWindow().getDecorView()).getRefreshableView();
        // Every row showing the title gets its remind_click clicked; there is no break after the
        // first.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.texts(rows.getChildAt(i)).contains("期末考试安排")) {
                rows.getChildAt(i).findViewById(R.id.remind_click).performClick();
            }
        }
        View details = AppHost.next(notices).getWindow().getDecorView();
        MessageListTest.waitForText(details, "期末考试安排");
        List<String> texts = AppHost.texts(details);
        assertTrue(texts.contains("校区公告"));
        // Texts 3 and 4 are fixed positions in the order AppHost.texts lists them. Text 3 is two
        // tab-separated fields around a middle part.
        assertTrue(texts.get(3).startsWith("教务处\t") && texts.get(3).endsWith("\t教学通知"));
        assertTrue(texts.get(4).contains("各位老师：期末考试将于下周进行。"));
    }
}
