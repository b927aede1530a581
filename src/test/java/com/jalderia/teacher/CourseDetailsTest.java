/*
 * Exercises the course details screen opened from the one-to-one page. setUp logs in and waits for
 * today's three known rows. Each test then opens one course with CourseScheduleTest.open and works
 * the real-hours dialog, submits attendance or attaches a photo. submit waits for the details to
 * finish and hands their result back to MainActivity through back, which replies to the request
 * that open recorded; assertRows then checks that the list reloaded. The photo tests stand in for
 * the system gallery with a content provider registered under the "media" authority, and for the
 * camera by writing a JPEG to the requested output path. The shown bitmap is then identified by
 * the file Robolectric records it was decoded from.
 */
package com.jalderia.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.prileria.layouts.widgets.datetime.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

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
import static com.jalderia.teacher.CourseScheduleTest.picked;
import static com.jalderia.teacher.CourseScheduleTest.week;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course details, real hours, attendance and its photo (J12–J16). */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsTest {

    /**
     * The logged-in activity; open starts every details screen from it, and submit hands results
     * back to it.
     */
    private MainActivity main;
    /**
     * The one-to-one page of the course tab, whose list and week strip the tests check after
     * submitting.
     */
    private View today;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        main = AppHost.startLoggedIn("zhanglei", "123456");
        today = page(main, 0);
        // Waiting for these rows means every test starts from a list that has loaded.
        assertRows(today, LIMING_NEW, WANG_NEW, CHEN_LEAVE);
    }

    @Test
    public void detailsShowTheCourseAndOfferSubmitOnlyWhileAttendanceIsAllowed() throws Exception {
        Activity details = open(main, today, "李明");
        // The course time is shown as the date, a tab, then the time range.
        assertTrue(texts(details).containsAll(Arrays.asList("初二数学一对一", TODAY + "\t09:00-11:00", "2.0课时", "李明", "张磊", "陈学管",
                "未上课", "拍照签名", "提交考勤")));
        // The details are closed first so the week strip on the main screen can be used.
        details.findViewById(R.id.ctb_btn_back).performClick();
        // The previous week is shown so that the day seven days back, whose course is already
        // settled, can be picked.
        week(main, R.id.beforeWeekBtn);
        pick(today, DateUtil.addDay(TODAY, -7));
        assertRows(today, "已结算 李明 张磊 数学 09:00-11:00");
        List<String> charged = texts(open(main, today, "李明"));
        // The real-hours value is the text that directly follows its label among the screen's
        // texts.
        assertEquals("2.0课时", charged.get(charged.indexOf("实际课时") + 1));
        assertTrue(charged.contains("已结算"));
        // A settled course offers neither the photo row nor the submit button.
        assertFalse(charged.contains("提交考勤") || charged.contains("拍照签名"));
    }

    @Test
    public void realHoursDialogFillsRefusesAndMarksLeave() throws Exception {
        Activity details = open(main, today, "李明");
        Dialog dialog = hours(details);
        EditText field = (EditText) dialog.findViewById(R.id.courserealhoursinputdialog_edittext);
        // A preset radio button writes its value into the text field.
        dialog.findViewById(R.id.courserealhoursinputdialog_radiobutton_2_5).performClick();
        assertEquals("2.5", field.getText().toString());
        // Each pair holds an input and the toast it should raise; in every case the dialog stays
        // open so the hours can be corrected.
        String[][] refused = {{" ", "请填写实际课时"}, {"0", "课时不能为0"}, {"1.255", "小数不能超过2位"}};
        for (String[] r : refused) {
            field.setText(r[0]);
            dialog.findViewById(R.id.sure).performClick();
            assertEquals(r[1], AppHost.toast());
            assertTrue(dialog.isShowing());
        }
        // Two decimal places are accepted, so the dialog closes and the details show the new
        // hours.
        field.setText("1.25");
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(texts(details).contains("1.25课时"));
        // Opening the dialog again and choosing student leave sets the course's status.
        hours(details).findViewById(R.id.studentLeave).performClick();
        assertTrue(texts(details).contains("学生请假"));
    }

    @Test
    public void submittedHoursChangeTheCourseAndThePickedDaysList() throws Exception {
        // Next week is shown so that the day seven days on, which holds a single course, can be
        // picked.
        week(main, R.id.afterWeekBtn);
        pick(today, DateUtil.addDay(TODAY, 7));
        assertRows(today, LIMING_NEW);
        Activity details = open(main, today, "李明");
        hours(details).findViewById(R.id.courserealhoursinputdialog_radiobutton_1_5).performClick();
        // The radio button fills the hours, and sure on the same, still latest, dialog confirms
        // them.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        submit(details);
        assertRows(today, "老师已考勤 李明 张磊 数学 09:00-11:00");
        // After the reload, the week strip still highlights the day that was picked before the
        // details opened.
        assertEquals(DateUtil.addDay(TODAY, 7), picked(today));
    }

    @Test
    public void teacherLeaveIsSubmittedAsLeave() throws Exception {
        Activity details = open(main, today, "王小红");
        hours(details).findViewById(R.id.teacherLeave).performClick();
        submit(details);
        assertRows(today, LIMING_NEW, "老师请假 王小红 张磊 物理 14:00-16:00", CHEN_LEAVE);
    }

    @Test
    public void aCourseOnLeaveIsSubmittedWithItsLeaveMark() throws Exception {
        // The course is already on leave; submitting it without changes leaves all three rows as
        // they were.
        submit(open(main, today, "陈浩"));
        assertRows(today, LIMING_NEW, WANG_NEW, CHEN_LEAVE);
    }

    @Test
    public void refusedSubmitShowsTheServersMessage() throws Exception {
        Activity details = open(main, today, "李明");
        Dialog dialog = hours(details);
        ((EditText) dialog.findViewById(R.id.courserealhoursinputdialog_edittext)).setText("25");
        dialog.findViewById(R.id.sure).performClick();
        details.findViewById(R.id.coursedetails_btn).performClick();
        AppHost.waitFor("the server's message", () -> "实际课时不正确".equals(AppHost.toast()));
        assertFalse(details.isFinishing());
    }

    @Test
    public void photoFromTheGalleryOrTheCameraIsUploadedAndShown() throws Exception {
        Activity details = open(main, today, "李明");
        String picked = gallery(details);
        final ImageView photo = photo(details);
        // The row counts as showing the picked photo when its bitmap was decoded from the picked
        // file.
        AppHost.waitFor("the picked photo in its row", () -> picked.equals(shownPath(photo)));
        // The uploaded picture must be served by the stub server under this name.
        assertEquals(200, ((HttpURLConnection) new URL(AppHost.server().picBase() + "ONE_ON_ONE_ATTEND_PIC_C3004.jpg")
                .openConnection()).getResponseCode());
        // A second photo taken with the camera replaces the first in the same row.
        ShadowActivity.IntentForResult camera = choose(details, R.id.dialog_use_camera);
        final String shot = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        jpeg(new File(shot));
        shadowOf(details).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppHost.waitFor("the camera's photo in its row", () -> shot.equals(shownPath(photo)));
    }

    @Test
    public void uploadedPhotoOpensFullScreenWithItsCaptionAndATapClosesIt() throws Exception {
        Activity details = open(main, today, "李明");
        gallery(details);
        final ImageView photo = photo(details);
        AppHost.waitFor("the upload", () -> shownPath(photo) != null);
        ((View) find(details.getWindow().getDecorView(), "拍照签名").getParent()).performClick();
        Activity viewer = AppHost.next(details);
        final ImageView image = (ImageView) viewer.findViewById(R.id.imageview);
        AppHost.waitFor("the photo from the server", () -> image.getDrawable() != null);
        // Drawing the view onto a canvas of its own size lets Robolectric's shadow canvas record
        // the text drawn over the photo; the first drawn text is the caption.
        Canvas canvas = new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888));
        image.draw(canvas);
        assertEquals("初二 数学", shadowOf(canvas).getDrawnTextEvent(0).text);
        // A tap on the image closes the viewer.
        image.performClick();
        assertTrue(viewer.isFinishing());
    }

    static List<String> texts(Activity activity) {
        // The texts of every view in the activity's window, as AppHost.texts gathers them from the
        // decor view.
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** Taps the real-hours row and gives the dialog it shows. */
    static Dialog hours(Activity details) {
        ((View) find(details.getWindow().getDecorView(), "实际课时").getParent()).performClick();
        // The dialog is taken as the most recent one shown, so it must be read right after the
        // tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static ImageView photo(Activity details) {
        // The photo is the menu_item_value view inside the same row as the label.
        return (ImageView) ((View) find(details.getWindow().getDecorView(), "拍照签名").getParent()).findViewById(R.id.menu_item_value);
    }

    /** The file the row's bitmap was decoded from, or null. */
    private static String shownPath(ImageView photo) {
        Drawable shown = photo.getDrawable();
        // Robolectric records the path of a bitmap decoded from a file; any other drawable, or
        // none, gives null.
        return shown instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) shown).getBitmap()).getCreatedFromPath() : null;
    }

    /** Taps the photo, then the picker dialog's button, and gives the picker request the app started. */
    private static ShadowActivity.IntentForResult choose(Activity details, int button) {
        photo(details).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The request is read from the activity's queue of started activities, so it must be taken
        // before another one is started.
        return shadowOf(details).getNextStartedActivityForResult();
    }

    /** Picks a JPEG from the gallery, as the system's picker and media store would; gives its path. */
    private static String gallery(Activity details) throws Exception {
        final File file = jpeg(new File(details.getFilesDir(), "picked.jpg"));
        // The URI is only a key: the provider below answers any query with one row.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The provider answers queries with a single DATA column holding the file's path, which is
        // how a picked media URI resolves to a file on a device.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public Cursor query(Uri u, String[] columns, String where, String[] args, String order) {
                MatrixCursor found = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
                found.addRow(new Object[] {file.getPath()});
                return found;
            }

            public boolean onCreate() {
                return true;
            }

            public String getType(Uri u) {
                // Every URI is reported as a JPEG; insert, delete and update are not needed by
                // these tests and do nothing.
                return "image/jpeg";
            }

            public Uri insert(Uri u, ContentValues values) {
                return null;
            }

            public int delete(Uri u, String where, String[] args) {
                return 0;
            }

            public int update(Uri u, ContentValues values, String where, String[] args) {
                return 0;
            }
        });
        ShadowActivity.IntentForResult pick = choose(details, R.id.dialog_use_photo);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker's result carries the content URI as its data, as a gallery returns it.
        shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return file.getPath();
    }

    private static File jpeg(File file) throws Exception {
        // The parent directory is created first because the camera's output path may name a folder
        // that does not exist yet.
        file.getParentFile().mkdirs();
        // The JPEG is written with the JVM's ImageIO, since the test runs on the JVM; it is a 48
        // by 48 RGB image.
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Submits attendance, sees the success toast and the details close, and hands the result back. */
    private void submit(final Activity details) throws Exception {
        details.findViewById(R.id.coursedetails_btn).performClick();
        // The toast is only read after the details finish, so the success toast of the submit is
        // the one checked.
        AppHost.waitFor("the details to close", details::isFinishing);
        assertEquals("考勤成功", AppHost.toast());
        // Without handing the result back, MainActivity would not reload the list that the
        // caller's assertRows then checks.
        back(main, details);
    }
}
