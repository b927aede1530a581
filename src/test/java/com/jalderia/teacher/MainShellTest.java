/*
 * Checks the main activity's four-tab shell and the update check that runs when it starts. Each
 * test that needs an update sets the server's offered version before startLoggedIn, so the offer
 * is in place when the activity starts. The tests then find the dialog with updateDialog(), which
 * polls the shown dialogs. The download tests follow the update button through the notification,
 * the downloaded file, the installer intent and the toast, or through a failure when the file
 * can't be written.
 */
package com.jalderia.teacher;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jalderia.teacher.utils.FileManager;
import com.jalderia.teacher.widgets.AppUpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 the four-tab shell; J6 the update check, its dialog and the APK download. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    @Test
    public void fourTabsAndThePagerMoveTogetherAndEachPageShowsOnce() throws Exception {
        MainActivity main = AppHost.startLoggedIn("zhanglei", "123456");
        FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Robolectric's TabHost puts the four indicators right under the host, after its own frame
        assertEquals(Arrays.asList("课表", "消息", "课消", "我"), AppHost.texts(host));
        // Children 1 to 4 of the host are the tab indicators, and each must have an icon drawable
        // set.
        for (int i = 1; i <= 4; i++) {
            assertNotNull(((ImageView) host.getChildAt(i).findViewById(R.id.btnIcon)).getDrawable());
        }
        // Selecting a tab must move the pager, and moving the pager must select the tab, so both
        // directions are checked.
        host.setCurrentTab(2);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, host.getCurrentTab());
        AppHost.waitFor("the four pages", () -> pager.getChildCount() >= 4);
        // The wait only needs at least four children; asserting exactly four then shows that no
        // page was added twice.
        assertEquals(4, pager.getChildCount());
        // Counts this label across the whole window, so a history page added twice would give 2.
        assertEquals(1, Collections.frequency(AppHost.texts(main.getWindow().getDecorView()), "上一周"));
        // opened on a given tab, the pager starts on its page
        MainActivity onHistory = (MainActivity) AppHost.launch(new Intent(main, MainActivity.class).putExtra("tab_id", 2));
        // The tab_id extra of 2 must select the third page of the new activity's pager.
        assertEquals(2, ((ViewPager) onHistory.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aForcedUpdateShowsItsNotesAndDownloadsTheApkForTheInstaller() throws Exception {
        // The second argument marks the offer as forced, which the next assertions check: the
        // dialog can't be cancelled and its cancel button is invisible.
        AppHost.server().offerVersion("2.2.0", true);
        MainActivity main = AppHost.startLoggedIn("zhanglei", "123456");
        AppUpdateDialog dialog = updateDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).containsAll(
                Arrays.asList("软件更新", "发现新版本", "1. 课程考勤支持拍照签名\n2. 消息页面优化")));
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.cancelBtn).getVisibility());

        dialog.findViewById(R.id.updateBtn).performClick();
        NotificationManager nm = main.getSystemService(NotificationManager.class);
        // get(0) fails the test if clicking update posted no notification.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        // Inflates the notification's RemoteViews to read its texts; a fresh download must show
        // its label and 0%.
        assertEquals(Arrays.asList("正在下载安装包", "0%"), AppHost.texts(shown.contentView.apply(main, null)));
        // A one-slot array lets the lambda store the intent it found, because a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        AppHost.waitFor("the installer", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file name is built from the package name and the offered version, inside the Update
        // folder.
        assertTrue(install[0].getData().getPath().endsWith("/Update/com.jalderia.teacher_2.2.0.apk"));
        assertTrue(new String(Files.readAllBytes(Paths.get(install[0].getData().getPath())), "UTF-8").startsWith("stub APK of jaldeRiaTeach"));
        assertEquals("下载完成", AppHost.toast());
        // Once the download completes, the notification must be gone, while the forced dialog
        // stays on screen.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        MainActivity main = AppHost.startLoggedIn("zhanglei", "123456");
        AppUpdateDialog dialog = updateDialog();
        // No version is offered here, so the dialog comes from the server's default offer, which
        // can be cancelled; the APK name below is for 2.1.0.
        assertTrue(shadowOf(dialog).isCancelable());
        // a directory where the APK should go: the download can't be written
        assertTrue(new File(FileManager.get().getUpdateFile(), "com.jalderia.teacher_2.1.0.apk").mkdirs());
        dialog.findViewById(R.id.updateBtn).performClick();
        // Unlike the forced case, clicking update closes this dialog.
        assertFalse(dialog.isShowing());
        AppHost.waitFor("the failure toast", () -> "下载失败".equals(AppHost.toast()));
        // A failed download must not start the installer.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theSameVersionShowsNoUpdate() throws Exception {
        AppHost.server().offerVersion("1.0.0", false);
        MainActivity main = AppHost.startLoggedIn("zhanglei", "123456");
        // the pages' requests run after the check on the same serial queue
        AppHost.waitFor("the history page", () -> AppHost.texts(main.getWindow().getDecorView()).contains("高一物理一对一"));
        // Checked only after the history page has loaded, so the update check has already
        // finished; no shown dialog may be an update dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof AppUpdateDialog);
        }
    }

    @Test
    public void aVersionWithAWiderPartIsNewer() throws Exception {
        // installed 1.9.0, offered 1.10.0: newer, though it sorts lower as text
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9.0";
        // Called again after the version name is changed and before the activity starts.
        AppHost.newProcess();
        AppHost.server().offerVersion("1.10.0", false);
        AppHost.startLoggedIn("zhanglei", "123456");
        // Compared part by part, 10 beats 9 in the second part, so 1.10.0 is newer. As text,
        // "1.10.0" sorts before "1.9.0" because '1' is less than '9'.
        assertTrue(updateDialog().isShowing());
    }

    /**
     * Polls until a shown dialog is an AppUpdateDialog and returns the last one in the shown list.
     */
    private static AppUpdateDialog updateDialog() throws Exception {
        AppUpdateDialog[] found = new AppUpdateDialog[1];
        AppHost.waitFor("the update dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AppUpdateDialog) {
                    found[0] = (AppUpdateDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
