/*
 * Checks the message page of the main screen against the server from AppHost.server(): the session
 * rows shown on first and later starts, the unread-record cache, merging after pull-to-refresh,
 * and the screens that a tapped row or the banner button opens. The static helpers are shared with
 * NoticeTest and PushTest. messagePage comes first: it swipes the pager to page 1 and waits for a
 * row. pull and tapRow then act on the page it returns, through list, which finds the page's
 * pull-to-refresh list. Each test starts from AppHost.newProcess() in setUp.
 */
package com.jalderia.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalderia.support.databuffer.BufService;
import com.jalderia.teacher.entity.record.OrmUserUnReadRecord;
import com.jalderia.teacher.fragment.ContactsFragment;
import com.jalderia.teacher.fragment.ConversationFragment;
import com.jalderia.teacher.fragment.HomeAndCollegeIMFragment;
import com.jalderia.teacher.fragment.NoticeDetailsFragment;
import com.jalderia.teacher.fragment.RemindNoticeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message tab: its session list (J19–J22) and the contacts it opens (J30). */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    /** MainActivity's message page, swiped to, once a row showing the text is there. */
    static View messagePage(MainActivity main, String text) throws Exception {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // Stays null when no HomeAndCollegeIMFragment is attached. The loop does not break, so if
        // several match, the last one listed wins.
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeAndCollegeIMFragment) {
                page = f.getView();
            }
        }
        // Waiting for a row's text, not just the page, ensures the session list has arrived from
        // the server before callers read or tap it.
        waitForText(page, text);
        return page;
    }

    static void waitForText(final View view, final String text) throws Exception {
        // The condition re-reads the view's texts on every check, so text that is bound after this
        // call still counts.
        AppHost.waitFor("\"" + text + "\" shown", () -> AppHost.texts(view).contains(text));
    }

    /** The first pull-to-refresh list under the view, or null. */
    static PullToRefreshListView list(View view) {
        // Depth-first, pre-order search: a view matches itself before any child is looked at.
        if (view instanceof PullToRefreshListView) {
            return (PullToRefreshListView) view;
        }
        PullToRefreshListView found = null;
        // The loop runs only for ViewGroups and stops at the first child subtree that yields a
        // list. A leaf that is not a list falls through and returns null.
        for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
            found = list(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** Drags a finger down (dy > 0) or up (dy < 0) over the view and lets go. */
    static void pull(View view, float dy) {
        // All events share this down time. Each later event adds its offset in milliseconds, so
        // the gesture spans 200 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // A downward pull starts 5 px from the top and an upward one 5 px from the bottom, so a
        // drag shorter than the view stays inside it.
        float y = dy > 0 ? 5 : view.getHeight() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each a tenth further along. For example, dy = 400 from y = 5
            // gives 45, 85, … 405.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Taps the list row showing the text and returns the activity it opens. */
    static Activity tapRow(Activity host, View page, String text) throws Exception {
        // Only rows that are currently laid out are children of the ListView, so rows scrolled off
        // screen cannot be tapped.
        ListView lv = list(page).getRefreshableView();
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (AppHost.texts(lv.getChildAt(i)).contains(text)) {
                // A child index counts from the first visible row, so it becomes an adapter
                // position by adding getFirstVisiblePosition(). For example, first visible 2 and
                // child 1 give position 3.
                int pos = lv.getFirstVisiblePosition() + i;
                lv.performItemClick(lv.getChildAt(i), pos, lv.getItemIdAtPosition(pos));
                // The next activity is taken from the host passed in, not from the page, so
                // callers pass the activity that owns the page.
                return AppHost.next(host);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static Fragment fragmentOf(Activity activity) {
        // The cast requires that the tapped row or button opened EmptyActivity. Its fragment sits
        // in the emptyContent container.
        return ((EmptyActivity) activity).getSupportFragmentManager().findFragmentById(R.id.emptyContent);
    }

    @Test
    public void firstStartListsTheSessionsAndKeepsThemInTheCache() throws Exception {
        // The number in parentheses rises by one for each posted message:
        // pullToRefreshMergesTheChangedSession sees "(2)" become "(3)".
        View page = messagePage(AppHost.startLoggedIn("zhanglei", "123456"), "李明家长 (2)");
        List<String> texts = AppHost.texts(page);
        assertTrue(texts.containsAll(Arrays.asList("好的，今天上课麻烦多讲讲几何。", "王小红家长 (1)", "提醒 (1)", "校区公告 (2)")));
        // The list's empty-state text must not show once sessions are loaded.
        assertFalse(texts.contains("暂无数据"));
        // One cached record for each of the four session rows checked above.
        assertEquals(4, BufService.get().getDao(OrmUserUnReadRecord.class).countOf());
    }

    @Test
    public void laterStartShowsTheNewMessages() throws Exception {
        messagePage(AppHost.startLoggedIn("zhanglei", "123456"), "李明家长 (2)");
        // A second process over the same stored data, after the first start has filled the cache.
        AppHost.newProcess();
        // The message goes to session SE5002 on the server before the app starts again, so only a
        // fresh fetch can show it.
        AppHost.server().postMessage("SE5002", "S2002", "王小红家长", "今天的作业发了吗？");
        messagePage(AppHost.startLoggedIn("zhanglei", "123456"), "今天的作业发了吗？");
    }

    @Test
    public void pullToRefreshMergesTheChangedSession() throws Exception {
        View page = messagePage(AppHost.startLoggedIn("zhanglei", "123456"), "李明家长 (2)");
        AppHost.server().postMessage("SE5001", "S2001", "李明家长", "几点下课？");
        // A 400 px drag down over the list starts its refresh.
        pull(list(page), 400);
        waitForText(page, "李明家长 (3)");
        assertTrue(AppHost.texts(page).contains("几点下课？"));
        // The total stays at 4 + 2, so the new message merged into the existing session row
        // instead of adding a row.
        assertEquals(4 + 2, list(page).getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void tappingSessionsOpensTheConversationAndTheNotices() throws Exception {
        MainActivity main = AppHost.startLoggedIn("zhanglei", "123456");
        View page = messagePage(main, "李明家长 (2)");
        // Both taps use main as the host, because the rows live on main's page. The conversation
        // opened first does not stand in the way.
        Activity conversation = tapRow(main, page, "李明家长 (2)");
        assertTrue(fragmentOf(conversation) instanceof ConversationFragment);
        waitForText(conversation.getWindow().getDecorView(), "李明家长");
        Activity notices = tapRow(main, page, "校区公告 (2)");
        assertTrue(fragmentOf(notices) instanceof RemindNoticeFragment);
        waitForText(notices.getWindow().getDecorView(), "校区公告");
    }

    @Test
    public void screensBroughtBackWithoutTheLoginUseTheRememberedTeacher() throws Exception {
        AppHost.startLoggedIn("zhanglei", "123456");
        // The screens below are launched directly, as if brought back, with no login in memory.
        AppHost.dropLogin();
        waitForText(screen(ContactsFragment.class).getWindow().getDecorView(), "陈浩家长");
        // The notice is chosen by its record id alone.
        Intent notice = screenIntent(NoticeDetailsFragment.class).putExtra(NoticeDetailsFragment.EXTRA_RECOID_ID_KEY_NAME, "N7001");
        waitForText(AppHost.launch(notice).getWindow().getDecorView(), "期末考试安排");
        Intent chat = screenIntent(ConversationFragment.class).putExtra(ConversationFragment.EXTRA_SESSIONID_KEY, "SE5001")
                .putExtra(ConversationFragment.EXTRA_SESSIONTYPE_KEY, "CONVERSATION").putExtra(ConversationFragment.EXTRA_SESSIONNAME_KEY, "李明家长");
        Activity conversation = AppHost.launch(chat);
        waitForText(conversation.getWindow().getDecorView(), "好的，今天上课麻烦多讲讲几何。");
        ((EditText) conversation.findViewById(R.id.et_sendmessage)).setText("下课后留十分钟");
        // The send button must post the typed text and show it in the same conversation.
        conversation.findViewById(R.id.btn_send).performClick();
        waitForText(conversation.getWindow().getDecorView(), "下课后留十分钟");
    }

    private static Intent screenIntent(Class<? extends Fragment> fragment) {
        // EmptyActivity builds the fragment named by its class name under "cls"; the callers add
        // the extras.
        return new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("cls", fragment.getName());
    }

    private static Activity screen(Class<? extends Fragment> fragment) throws Exception {
        return AppHost.launch(screenIntent(fragment));
    }

    @Test
    public void bannerButtonOpensTheContacts() throws Exception {
        MainActivity main = AppHost.startLoggedIn("zhanglei", "123456");
        View page = messagePage(main, "李明家长 (2)");
        // On this page the banner's ctb_btn_back button opens the contacts, not a back action.
        page.findViewById(R.id.ctb_btn_back).performClick();
        Activity contacts = AppHost.next(main);
        assertTrue(fragmentOf(contacts) instanceof ContactsFragment);
        View view = contacts.getWindow().getDecorView();
        waitForText(view, "陈浩家长");
        final ImageView pic = (ImageView) list(view).getRefreshableView().getChildAt(1).findViewById(R.id.item_pic);
        // The avatar is polled on this row's own ImageView until ConversationTest.loaded reports a
        // picture.
        AppHost.waitFor("an avatar from the picture server", () -> ConversationTest.loaded(pic));
    }
}
