/*
 * Checks the "me" page: the teacher's profile, the avatar served by the picture server, a new
 * camera photo and logout. setUp logs in, keeps the main activity and the avatar view, and waits
 * until the avatar matches the served picture, so each test starts from a loaded avatar.
 * takeRedPhoto() drives the settings dialog to the camera request and writes a red JPEG where that
 * request points. It then returns RESULT_OK so the app goes on to upload the photo. served() and
 * showsServedAvatar() compare what the server holds with what the view shows.
 */
package com.jalderia.teacher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.jalderia.teacher.fragment.UserFragment;
import com.prileria.android.security.SecurityContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33 the teacher's profile and avatar, J34 a new photo, J35 logout. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Both fields are set in setUp and shared by every test of an instance.
     */
    private MainActivity main;
    private ImageView avatar;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        main = AppHost.startLoggedIn("zhanglei", "123456");
        avatar = (ImageView) main.findViewById(R.id.fragment_user_circleimageview);
        AppHost.waitFor("the avatar from the picture server", this::showsServedAvatar);
    }

    @Test
    public void showsTheTeacher() throws Exception {
        UserFragment me = HistoryTabTest.find(main.getSupportFragmentManager(), UserFragment.class);
        // Labels and values must appear next to each other in this order, anywhere in the page's
        // texts.
        assertTrue(Collections.indexOfSubList(AppHost.texts(me.getView()), Arrays.asList("姓名", "张磊", "职位", "一对一老师",
                "所属校区", "嘉德校区", "办公室电话", "13800138001", "手机号", "13800138001", "组织结构", "嘉德校区")) >= 0);
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedAndShown() throws Exception {
        takeRedPhoto();
        // Waits until the served picture is 150 wide, a different width from the 400x300 photo
        // taken, and the avatar matches it again.
        AppHost.waitFor("the new photo", () -> served().getWidth() == 150 && showsServedAvatar());
        // Reads the centre pixel (75, 75) of the 150-wide picture and allows a difference of 8 in
        // the red channel for JPEG loss.
        assertEquals(Color.RED.getRed(), new Color(served().getRGB(75, 75)).getRed(), 8);
    }

    @Test
    public void anUploadTheServerRefusesLeavesTheOldPhoto() throws Exception {
        // Keeps the drawable object itself, so assertSame below proves the view was never given a
        // new one.
        Drawable before = avatar.getDrawable();
        AppHost.server().reset(); // the server restarts: the teacher's token is gone
        takeRedPhoto();
        // Waits for any toast and then checks its text, so a wrong message fails with a clear
        // mismatch rather than a timeout.
        AppHost.waitFor("the refusal", () -> AppHost.toast() != null);
        assertEquals("登录已失效，请重新登录", AppHost.toast());
        assertSame(before, avatar.getDrawable());
    }

    @Test
    public void logoutOpensTheLoginScreenAndForgetsTheTeacher() throws Exception {
        main.findViewById(R.id.logout).performClick();
        // The activity main started next, which must be the login screen.
        Activity login = AppHost.next(main);
        assertTrue(AppHost.texts(login.findViewById(R.id.emptyContent)).contains("登录"));
        assertTrue(main.isFinishing());
        // Logout must also clear the authentication held in the SecurityContextHolder.
        assertNull(SecurityContextHolder.getContext().getAuthentication());
    }

    /** Settings, "camera", and the camera app writes a red 400x300 JPEG where the app asked. */
    private void takeRedPhoto() throws Exception {
        main.findViewById(R.id.fragment_user_setting).performClick();
        // The latest dialog is the one the settings click opened; its camera button starts the
        // capture request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_use_camera).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        BufferedImage photo = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = photo.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 400, 300);
        // Writes the photo to the file behind the EXTRA_OUTPUT Uri, as a camera app would.
        Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(photo, "jpg", new File(out.getPath()));
        // Delivers RESULT_OK for the same request intent, which lets the app read the file and
        // upload it.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    private static BufferedImage served() throws Exception {
        // Reads the picture from the server on each call, so a wait that polls it sees an upload
        // as soon as it lands.
        return ImageIO.read(new URL(AppHost.server().picBase() + "MOBILE_HEADER_MID_M1001.jpg"));
    }

    /** Whether the avatar shows the picture server's MID picture of the teacher: same size, same colour in the middle. */
    private boolean showsServedAvatar() throws Exception {
        // null when the view holds no BitmapDrawable, for example before any picture has loaded.
        Bitmap b = avatar.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) avatar.getDrawable()).getBitmap() : null;
        BufferedImage s = served();
        // The null check comes first so the short-circuit skips the width call. Both getPixel and
        // getRGB return packed ARGB ints, so the centre pixels must match exactly.
        return b != null && b.getWidth() == s.getWidth() && b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == s.getRGB(s.getWidth() / 2, s.getHeight() / 2);
    }
}
