/*
 * Tests the course tab's weekly schedules and holds the static helpers the other course tests
 * import. courseTab finds the tab's fragment and page takes one of its child pages. dates, picked
 * and pick work on the week strip. assertRows and open render the list's rows through its adapter
 * and wait until they match. open records the details request in lastRequest, and back later
 * replies to it, so back must follow the open of the same details. A row is written as its visible
 * texts joined by single spaces, as the constants below show.
 */
package com.jalderia.teacher;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalderia.teacher.fragment.CourseFragment;
import com.prileria.layouts.widgets.datetime.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course tab's schedules (J8–J11), and the helpers the course tests share. */
@RunWith(RobolectricTestRunner.class)
public class CourseScheduleTest {

    /**
     * Today in DateUtil's format, the same form as the week strip's items and the dates that
     * DateUtil.addDay returns.
     */
    static final String TODAY = DateUtil.getDate();
    /**
     * Each expected row is its status, student, teacher, subject and time range.
     */
    static final String LIMING_NEW = "未上课 李明 张磊 数学 09:00-11:00";
    static final String WANG_NEW = "未上课 王小红 张磊 物理 14:00-16:00";
    static final String CHEN_LEAVE = "学生请假 陈浩 张磊 数学 18:30-20:00";

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    @Test
    public void oneToOnePageShowsTodayAndItsCoursesOrTheEmptyTips() throws Exception {
        View page = page(AppHost.startLoggedIn("zhanglei", "123456"), 0);
        // The page highlights today when it first opens.
        assertEquals(TODAY, picked(page));
        assertRows(page, LIMING_NEW, WANG_NEW, CHEN_LEAVE);
        // the stub has no course of this teacher two days on, nor three days back: one of them is in the shown week
        String free = DateUtil.addDay(TODAY, dates(page).contains(DateUtil.addDay(TODAY, 2)) ? 2 : -3);
        pick(page, free);
        final View tips = page.findViewById(R.id.empty_tips_linearlayout);
        AppHost.waitFor("the empty tips", () -> tips.getVisibility() == View.VISIBLE);
        // With no courses, the list is hidden behind the empty tips.
        assertEquals(View.GONE, page.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void otherDaysAndWeeksReload() throws Exception {
        MainActivity main = AppHost.startLoggedIn("zhanglei", "123456");
        View page = page(main, 0);
        // The strip's first date, used to check how far the buttons shift the week.
        String monday = dates(page).get(0);
        assertRows(page, LIMING_NEW, WANG_NEW, CHEN_LEAVE);
        week(main, R.id.afterWeekBtn);
        // One step forward moves the strip's first date by 7 days.
        assertEquals(DateUtil.addDay(monday, 7), dates(page).get(0));
        pick(page, DateUtil.addDay(TODAY, 7));
        assertRows(page, LIMING_NEW);
        week(main, R.id.beforeWeekBtn);
        // Two steps back are needed because the strip is still on next week.
        week(main, R.id.beforeWeekBtn);
        assertEquals(DateUtil.addDay(monday, -7), dates(page).get(0));
        pick(page, DateUtil.addDay(TODAY, -7));
        assertRows(page, "已结算 李明 张磊 数学 09:00-11:00");
    }

    @Test
    public void miniClassPageListsTheWeeksLessons() throws Exception {
        // A second account's mini-class page, where each row shows the subject, teacher name and
        // time rather than a student.
        View page = page(AppHost.startLoggedIn("amylee", "amy2026"), 1);
        assertRows(page, "未上课 英语 Amy Lee 10:00-12:00");
    }

    @Test
    public void bannerButtonsAndSwipingSwitchThePages() throws Exception {
        MainActivity main = AppHost.startLoggedIn("zhanglei", "123456");
        // The tab's own view holds the banner's two buttons and the pager they switch.
        View banner = courseTab(main).getView();
        ViewPager pager = (ViewPager) banner.findViewById(R.id.o_jazzyViewPager);
        CompoundButton oneToOne = (CompoundButton) banner.findViewById(R.id.oneOnOneBtn);
        CompoundButton mini = (CompoundButton) banner.findViewById(R.id.miniClassBtn);
        mini.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(mini.isChecked() && !oneToOne.isChecked());
        // Setting the pager's item stands in for a swipe; the buttons' checked states must follow
        // it.
        pager.setCurrentItem(0);
        assertTrue(oneToOne.isChecked() && !mini.isChecked());
    }

    /** The course tab of MainActivity's pager. */
    static Fragment courseTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a CourseFragment with no tag is taken as the tab.
            if (f instanceof CourseFragment && f.getTag() == null) {
                return f;
            }
        }
        throw new AssertionError("no course tab");
    }

    /** The view of the course tab's page: 0 one-to-one, 1 mini class. */
    static View page(MainActivity main, int index) {
        // Child fragments are taken in the manager's list order, which these tests read as 0 for
        // one-to-one and 1 for mini class.
        return courseTab(main).getChildFragmentManager().getFragments().get(index).getView();
    }

    static void week(MainActivity main, int button) {
        courseTab(main).getView().findViewById(button).performClick();
    }

    static List<String> dates(View page) {
        GridView grid = (GridView) page.findViewById(R.id.calender_gridview_id);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each strip item is a date string in DateUtil's format.
            out.add((String) grid.getItemAtPosition(i));
        }
        return out;
    }

    /** The date of the highlighted cell of the week strip. */
    static String picked(View page) {
        GridView grid = (GridView) page.findViewById(R.id.calender_gridview_id);
        // Only laid-out cells are checked, and a cell counts as picked when its day text has
        // exactly this colour; with no such cell, null is returned.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView day = (TextView) grid.getChildAt(i).findViewById(R.id.calenderDay);
            if (day.getCurrentTextColor() == Color.rgb(0x15, 0xbc, 0xff)) {
                return (String) grid.getItemAtPosition(i);
            }
        }
        return null;
    }

    static void pick(View page, String date) {
        GridView grid = (GridView) page.findViewById(R.id.calender_gridview_id);
        // The cell's position in the adapter is used as its child index, so the date must be in
        // the strip shown.
        int i = dates(page).indexOf(date);
        grid.performItemClick(grid.getChildAt(i), i, i);
    }

    /** Waits until the page's list shows these rows (the visible texts of each row). */
    static void assertRows(View page, String... rows) throws Exception {
        final ListView list = (ListView) page.findViewById(R.id.listview);
        final List<String> want = Arrays.asList(rows);
        // The rows are rebuilt from the adapter on every poll, and only a visible list with
        // exactly these rows, in this order, passes.
        AppHost.waitFor("the rows " + want, () -> {
            List<String> shown = new ArrayList<String>();
            for (int i = 0; i < list.getCount(); i++) {
                shown.add(String.join(" ", AppHost.texts(list.getAdapter().getView(i, null, list))));
            }
            return list.getVisibility() == View.VISIBLE && shown.equals(want);
        });
    }

    /** Taps the row of the one-to-one list that shows the text, and opens the course details it starts. */
    static Activity open(MainActivity main, View page, String text) throws Exception {
        final ListView list = (ListView) page.findViewById(R.id.listview);
        // A one-element array lets the lambda record the row; when several rows match, the last
        // one is kept.
        final int[] row = {-1};
        AppHost.waitFor("a row showing " + text, () -> {
            for (int i = 0; i < list.getCount(); i++) {
                if (AppHost.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // The click starts the details for a result, and the request is read straight away, before
        // anything else is started.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        final Activity details = AppHost.next(main);
        // The details count as open once they show the same text as the tapped row.
        AppHost.waitFor("the course details", () -> AppHost.texts(details.getWindow().getDecorView()).contains(text));
        lastRequest = request;
        return details;
    }

    /**
     * The request of the latest open, kept for back; each open overwrites it.
     */
    static ShadowActivity.IntentForResult lastRequest;

    /** Hands the finished details' result back to MainActivity, as the system does. */
    static void back(MainActivity main, Activity details) {
        assertTrue(details.isFinishing());
        // The details' own result code and intent are delivered to MainActivity against the
        // recorded request.
        shadowOf(main).receiveResult(lastRequest.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
    }

    /** The TextView under root that shows the text. */
    static View find(View root, String text) {
        // The search is depth-first over the tree and returns the first TextView whose whole text
        // equals the given text, or null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
