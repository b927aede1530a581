/*
 * Makes sure each screen inflates with all the view ids its code looks up. First it steps through
 * the four tabs of the main screen, then it launches each fragment inside EmptyActivity from a
 * table. The two tests build the table rows in different shapes and share assertShows. assertShows
 * waits for rows that fill in from the server, and on failure names the ids that are still
 * missing.
 */
package com.jalderia.teacher;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.fragment.ContactsFragment;
import com.jalderia.teacher.fragment.ConversationFragment;
import com.jalderia.teacher.fragment.NoticeDetailsFragment;
import com.jalderia.teacher.fragment.OneToOneCourseSchduleDetailsCommentFragment;
import com.jalderia.teacher.fragment.RemindNoticeFragment;
import com.jalderia.teacher.fragment.UserLoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Each screen the jobs open inflates with every view its code looks up: MainActivity's four tabs,
 * opened by selecting their tabs, and each fragment EmptyActivity hosts, started as the app
 * starts it (its class under "cls", with the extras its code reads).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    @Test
    public void eachTabOfTheMainScreenShowsItsViews() throws Exception {
        MainActivity main = AppHost.startLoggedIn("zhanglei", "123456");
        ViewPager pager = main.findViewById(R.id.pager);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Row n lists the ids expected on tab n, so the row order must follow the tab order.
        int[][] views = {
                {R.id.radioGroup, R.id.oneOnOneBtn, R.id.miniClassBtn, R.id.beforeWeekBtn, R.id.afterWeekBtn,
                        R.id.o_jazzyViewPager, R.id.calender_gridview_id, R.id.weekDay, R.id.calenderDay, R.id.listview,
                        R.id.empty_tips_linearlayout, R.id.item_course_onetomany_tv_name, R.id.item_course_onetomany_tv_time},
                {R.id.ctb_btn_back, R.id.ctb_title_label, R.id.listview, R.id.empty_tips_linearlayout, R.id.item_title,
                        R.id.item_time, R.id.item_content},
                {R.id.radioGroup, R.id.oneOnOneBtn, R.id.miniClassBtn, R.id.o_jazzyViewPager, R.id.item_onetoone_name,
                        R.id.item_onetoone_class_date, R.id.item_onetomany_obj, R.id.item_onetomany_time},
                {R.id.fragment_user_circleimageview, R.id.fragment_user_setting, R.id.logout, R.id.menu_item_txt,
                        R.id.menu_item_value}};
        for (int tab = 0; tab < views.length; tab++) {
            tabs.setCurrentTab(tab);
            // Selecting a tab must move the pager to the same index, which ties views[tab] to that
            // page.
            assertEquals(tab, pager.getCurrentItem());
            // The ids are looked up under the view of the fragment that the pager adapter returns
            // for this index.
            assertShows(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView(), views[tab]);
        }
    }

    @Test
    public void eachScreenOfEmptyActivityShowsItsViews() throws Exception {
        Activity main = AppHost.startLoggedIn("zhanglei", "123456");
        // Each row holds the fragment class, its string extras as a flat key, value, key, value
        // array, and the ids expected. RemindNoticeFragment appears twice: the NOTICE and REMIND
        // session types each expect their own row ids.
        Object[][] screens = {
                {UserLoginFragment.class, new String[0],
                        new int[]{R.id.u_editor_lable, R.id.l_login_btn, R.id.login_textview_missPwd, R.id.login_textview_register}},
                {ContactsFragment.class, new String[0],
                        new int[]{R.id.ctb_btn_back, R.id.ctb_title_label, R.id.listview, R.id.empty_tips_linearlayout,
                                R.id.item_pic, R.id.item_name}},
                {ConversationFragment.class, new String[]{"sessionId_key", "SE5001", "sessionType_key", "CONVERSATION",
                        "sessionName_key", "李明家长"},
                        new int[]{R.id.ctb_btn_back, R.id.ctb_title_label, R.id.listview, R.id.et_sendmessage, R.id.btn_send,
                                R.id.tv_chatcontent, R.id.iv_userhead, R.id.tv_sendtime, R.id.tv_username}},
                {RemindNoticeFragment.class, new String[]{"sessionId_key", "SE5003", "sessionType_key", "NOTICE",
                        "sessionNameType_key", "校区公告"},
                        new int[]{R.id.ctb_btn_back, R.id.ctb_title_label, R.id.remind_time, R.id.remind_click,
                                R.id.remind_title, R.id.remind_content}},
                {RemindNoticeFragment.class, new String[]{"sessionId_key", "SE5004", "sessionType_key", "REMIND",
                        "sessionNameType_key", "提醒"},
                        new int[]{R.id.ctb_btn_back, R.id.ctb_title_label, R.id.noticy_time, R.id.noticy_click,
                                R.id.noticy_title, R.id.noticy_content}},
                {NoticeDetailsFragment.class, new String[]{"record_id_key", "N7001"},
                        new int[]{R.id.ctb_btn_back, R.id.ctb_title_label, R.id.noticy_details_title,
                                R.id.noticy_details_time, R.id.noticy_details_content}},
                {OneToOneCourseSchduleDetailsCommentFragment.class, new String[]{"couse_id", "C3002"},
                        new int[]{R.id.ctb_btn_back, R.id.radioGroup, R.id.oneOnOneBtn, R.id.miniClassBtn,
                                R.id.o_jazzyViewPager, R.id.coursedetails_name, R.id.coursedetails_btn, R.id.menu_item_txt,
                                R.id.menu_item_value, R.id.listview, R.id.empty_tips_linearlayout, R.id.empty_tips_textview,
                                R.id.fragment_coursecomment_content_edit, R.id.fragment_coursecomment_send_btn}},
                {CourseImageFragment.class, new String[]{"key_image_url",
                        AccessServer.picAttend(AccessServer.AttendStyle.OneToOne, "C3002"), "key_title_name", "高一 物理",
                        "key_real_course", "1.5"},
                        new int[]{R.id.imageview}}};
        // All screens are launched one after another in this one test, each from a new intent
        // built on main.
        for (Object[] screen : screens) {
            Intent intent = new Intent(main, EmptyActivity.class);
            intent.putExtra("cls", ((Class<?>) screen[0]).getName());
            String[] extras = (String[]) screen[1];
            // Steps in pairs: extras[i] is a key and extras[i + 1] its value. The
            // ConversationFragment row, for example, adds three extras. An odd-length array would
            // fail with an out-of-bounds index.
            for (int i = 0; i < extras.length; i += 2) {
                intent.putExtra(extras[i], extras[i + 1]);
            }
            assertShows(AppHost.launch(intent).getWindow().getDecorView(), (int[]) screen[2]);
        }
    }

    /** Waits until each of the views is under the root (rows come with the stub server's data), naming those still missing. */
    private static void assertShows(final View root, final int[] ids) throws Exception {
        // The catch treats an AssertionError from waitFor as the wait running out.
        try {
            AppHost.waitFor("the views", new Callable<Boolean>() {
                public Boolean call() {
                    return missing(root, ids).isEmpty();
                }
            });
        } catch (AssertionError timedOut) {
            // Checks again after the time-out, so the failure message lists the missing ids by
            // name.
            assertEquals(Collections.emptyList(), missing(root, ids));
        }
    }

    private static List<String> missing(View root, int[] ids) {
        List<String> out = new ArrayList<String>();
        for (int id : ids) {
            // Collects the resource entry name, such as btn_send, rather than the numeric id, for
            // a readable failure. An empty id array finds nothing missing and passes at once.
            if (root.findViewById(id) == null) {
                out.add(root.getResources().getResourceEntryName(id));
            }
        }
        return out;
    }
}
