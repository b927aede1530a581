/*
 * Tests the comment page inside a course's details screen. commentsOf opens today's one-to-one
 * course for a student through the CourseScheduleTest helpers and switches the details' pager to
 * its second page. comments waits for exactly n rows and renders each one through the adapter into
 * an "own" or "other" string, with the sender and the text, choosing the side from the row's
 * gravity. Comments reach the server either directly through the stub server or through the page's
 * box. To see what the server stored, a test goes back and opens the page again.
 */
package com.jalderia.teacher;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalderia.teacher.CourseScheduleTest.open;
import static com.jalderia.teacher.CourseScheduleTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comment page of a course (J17, J18). */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentTest {

    /**
     * The MainActivity logged in by setUp; commentsOf opens every course from its one-to-one page.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        main = AppHost.startLoggedIn("zhanglei", "123456");
    }

    @Test
    public void commentPageShowsTheCoursesCommentsOwnAndOthersApart() throws Exception {
        Activity details = commentsOf("李明");
        final View tips = details.findViewById(R.id.empty_tips_linearlayout);
        // The empty tips only become visible once the page has loaded with no comments, so they
        // also serve as the signal that loading finished.
        AppHost.waitFor("no comments", () -> tips.getVisibility() == View.VISIBLE);
        assertTrue(AppHost.texts(tips).contains("暂无课程评论"));
        // One comment is posted under the teacher's id and one under the parent's id; the expected
        // list puts the later-posted one first.
        AppHost.server().postMessage("CS_C3004", "M1001", "张磊", "几何练习已布置");
        AppHost.server().postMessage("CS_C3004", "S2001", "李明家长", "谢谢老师");
        // Going back and reopening makes the page fetch its comments again, so the two posted
        // comments can appear.
        details.findViewById(R.id.ctb_btn_back).performClick();
        assertEquals(Arrays.asList("other 李明家长 谢谢老师", "own 张磊 几何练习已布置"), comments(commentsOf("李明"), 2));
    }

    @Test
    public void postedCommentIsStoredAndShownAndABlankOneSendsNothing() throws Exception {
        Activity details = commentsOf("李明");
        final View tips = details.findViewById(R.id.empty_tips_linearlayout);
        AppHost.waitFor("the comment page to load", () -> tips.getVisibility() == View.VISIBLE);
        EditText box = (EditText) details.findViewById(R.id.fragment_coursecomment_content_edit);
        View send = details.findViewById(R.id.fragment_coursecomment_send_btn);
        // The blank text is clicked first; since only one comment is expected afterwards, the
        // blank click must send nothing.
        box.setText("  ");
        send.performClick();
        box.setText("今天几何进步很大");
        send.performClick();
        AppHost.waitFor("the success toast", () -> "评论成功".equals(AppHost.toast()));
        // Straight after posting, the new row names its sender with the local placeholder rather
        // than the teacher's name.
        assertEquals(Arrays.asList("own 我 今天几何进步很大"), comments(details, 1));
        // The box is emptied once the comment succeeds.
        assertEquals("", box.getText().toString());
        details.findViewById(R.id.ctb_btn_back).performClick();
        // After reopening, the same comment comes from the server under the teacher's name.
        assertEquals(Arrays.asList("own 张磊 今天几何进步很大"), comments(commentsOf("李明"), 1));
    }

    @Test
    public void aCommentPostedWithoutTheLoginIsAppendedForTheRememberedTeacher() throws Exception {
        Activity details = commentsOf("李明");
        final View tips = details.findViewById(R.id.empty_tips_linearlayout);
        AppHost.waitFor("the comment page to load", () -> tips.getVisibility() == View.VISIBLE);
        // The login is dropped only after the page has loaded, so the post is made while no login
        // is held.
        AppHost.dropLogin();
        ((EditText) details.findViewById(R.id.fragment_coursecomment_content_edit)).setText("下次复习三角函数");
        details.findViewById(R.id.fragment_coursecomment_send_btn).performClick();
        AppHost.waitFor("the success toast", () -> "评论成功".equals(AppHost.toast()));
        assertEquals(Arrays.asList("own 我 下次复习三角函数"), comments(details, 1));
    }

    /** Opens the details of today's course with this student and turns to their comment page. */
    private Activity commentsOf(String student) throws Exception {
        Activity details = open(main, page(main, 0), student);
        // The banner button switches the details' pager, and the assertion below checks that page
        // 1 is the one shown.
        details.findViewById(R.id.miniClassBtn).performClick();
        assertEquals(1, ((ViewPager) details.findViewById(R.id.o_jazzyViewPager)).getCurrentItem());
        return details;
    }

    /** Waits for n comments and gives each as "own|other sender text", by the side its row is laid out on. */
    private static List<String> comments(Activity details, final int n) throws Exception {
        final ListView list = (ListView) details.findViewById(R.id.listview);
        // Both conditions are needed because the list is hidden while the empty tips show.
        AppHost.waitFor(n + " comments", () -> list.getVisibility() == View.VISIBLE && list.getCount() == n);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            // Asking the adapter for a fresh view of each position gives every row, including rows
            // not laid out on screen.
            LinearLayout row = (LinearLayout) list.getAdapter().getView(i, null, list);
            // Only the horizontal bits of the gravity are compared, so any vertical gravity on the
            // row does not change the result; a right-aligned row counts as the teacher's own.
            out.add(((row.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? "own " : "other ")
                    + ((TextView) row.findViewById(R.id.item_course_comment_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_course_comment_content)).getText());
        }
        return out;
    }
}
