package com.jalderia.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.prileria.layouts.widgets.datetime.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.jalderia.teacher.CourseScheduleTest.CHEN_LEAVE;
import static com.jalderia.teacher.CourseScheduleTest.LIMING_NEW;
import static com.jalderia.teacher.CourseScheduleTest.WANG_NEW;
import static com.jalderia.teacher.CourseScheduleTest.assertRows;
import static com.jalderia.teacher.CourseScheduleTest.TODAY;
import static com.jalderia.teacher.CourseScheduleTest.back;
import static com.jalderia.teacher.CourseScheduleTest.find;
import static com.jalderia.teacher.CourseScheduleTest.open;
import static com.jalderia.teacher.CourseScheduleTest.page;
import static com.jalderia.teacher.CourseScheduleTest.pick;
import static com.jalderia.teacher.CourseScheduleTest.week;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Course details, real hours and attendance (J12–J14). */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsTest {

    private MainActivity main;
    private View today;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        main = AppHost.startLoggedIn("zhanglei", "123456");
        today = page(main, 0);
        assertRows(today, LIMING_NEW, WANG_NEW, CHEN_LEAVE);
    }

    @Test
    public void detailsShowTheCourseAndOfferSubmitOnlyWhileAttendanceIsAllowed() throws Exception {
        Activity details = open(main, today, "李明");
        assertTrue(texts(details).containsAll(Arrays.asList("初二数学一对一", TODAY + "\t09:00-11:00", "2.0课时", "李明", "张磊", "陈学管",
                "未上课", "拍照签名", "提交考勤")));
        details.findViewById(R.id.ctb_btn_back).performClick();
        week(main, R.id.beforeWeekBtn);
        pick(today, DateUtil.addDay(TODAY, -7));
        assertRows(today, "已结算 李明 张磊 数学 09:00-11:00");
        List<String> charged = texts(open(main, today, "李明"));
        assertEquals("2.0课时", charged.get(charged.indexOf("实际课时") + 1));
        assertTrue(charged.contains("已结算"));
        assertFalse(charged.contains("提交考勤") || charged.contains("拍照签名"));
    }

    @Test
    public void realHoursDialogFillsRefusesAndMarksLeave() throws Exception {
        Activity details = open(main, today, "李明");
        Dialog dialog = hours(details);
        EditText field = (EditText) dialog.findViewById(R.id.courserealhoursinputdialog_edittext);
        dialog.findViewById(R.id.courserealhoursinputdialog_radiobutton_2_5).performClick();
        assertEquals("2.5", field.getText().toString());
        String[][] refused = {{" ", "请填写实际课时"}, {"0", "课时不能为0"}, {"1.255", "小数不能超过2位"}};
        for (String[] r : refused) {
            field.setText(r[0]);
            dialog.findViewById(R.id.sure).performClick();
            assertEquals(r[1], AppHost.toast());
            assertTrue(dialog.isShowing());
        }
        field.setText("1.25");
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(texts(details).contains("1.25课时"));
        hours(details).findViewById(R.id.studentLeave).performClick();
        assertTrue(texts(details).contains("学生请假"));
    }

    @Test
    public void submittedHoursChangeTheCourseAndThePickedDaysList() throws Exception {
        week(main, R.id.afterWeekBtn);
        pick(today, DateUtil.addDay(TODAY, 7));
        assertRows(today, LIMING_NEW);
        Activity details = open(main, today, "李明");
        hours(details).findViewById(R.id.courserealhoursinputdialog_radiobutton_1_5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        submit(details);
        assertRows(today, "老师已考勤 李明 张磊 数学 09:00-11:00");
        assertEquals(DateUtil.addDay(TODAY, 7), CourseScheduleTest.picked(today));
    }

    @Test
    public void teacherLeaveIsSubmittedAsLeave() throws Exception {
        Activity details = open(main, today, "王小红");
        hours(details).findViewById(R.id.teacherLeave).performClick();
        submit(details);
        assertRows(today, LIMING_NEW, "老师请假 王小红 张磊 物理 14:00-16:00", CHEN_LEAVE);
    }

    @Test
    public void refusedSubmitShowsTheServersMessage() throws Exception {
        Activity details = open(main, today, "李明");
        Dialog dialog = hours(details);
        ((EditText) dialog.findViewById(R.id.courserealhoursinputdialog_edittext)).setText("0.0");
        dialog.findViewById(R.id.sure).performClick();
        details.findViewById(R.id.coursedetails_btn).performClick();
        AppHost.waitFor("the server's message", () -> "实际课时不正确".equals(AppHost.toast()));
        assertFalse(details.isFinishing());
    }

    static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** Taps the real-hours row and gives the dialog it shows. */
    static Dialog hours(Activity details) {
        ((View) find(details.getWindow().getDecorView(), "实际课时").getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Submits attendance, sees the success toast and the details close, and hands the result back. */
    private void submit(final Activity details) throws Exception {
        details.findViewById(R.id.coursedetails_btn).performClick();
        AppHost.waitFor("the details to close", details::isFinishing);
        assertEquals("考勤成功", AppHost.toast());
        back(main, details);
    }
}
