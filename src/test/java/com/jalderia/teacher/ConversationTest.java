/*
 * Drives the conversation screen under Robolectric. Each test starts a new app process and logs
 * in, then opens one parent's conversation from the message tab through the MessageListTest
 * helpers. It then works the chat list, the send box and the photo picker, and waits through
 * AppHost.waitFor for the toast or row the app is expected to show. Sent text and photos are
 * checked twice: once in the open screen, and again in a screen relaunched from the same intent,
 * which shows them only if it loads them back. The last test hosts the conversation fragment
 * without its extras and expects it to throw.
 */
package com.jalderia.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalderia.teacher.fragment.ConversationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A conversation opened from the message tab: history (J23, J24), sending text (J25) and images (J26). */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /**
     * The MainActivity logged in by setUp; every conversation in these tests is opened from its
     * message tab.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A new process is set up before the login, so the login and the screens a test opens come
        // after it.
        AppHost.newProcess();
        main = AppHost.startLoggedIn("zhanglei", "123456");
    }

    private Activity openLiMing() throws Exception {
        // The same row label is used to find the page and then tap the row; both must match the
        // text exactly as the message tab shows it.
        View page = MessageListTest.messagePage(main, "李明家长 (2)");
        Activity conversation = MessageListTest.tapRow(main, page, "李明家长 (2)");
        // Waiting for a known history message means callers only get the screen once its first
        // page of history has loaded.
        MessageListTest.waitForText(conversation.getWindow().getDecorView(), "好的，今天上课麻烦多讲讲几何。");
        return conversation;
    }

    /** The visible chat row that shows the text. */
    private static View row(Activity conversation, String text) {
        // Only children that are laid out are searched, so a message scrolled out of view is not
        // found and the AssertionError below is thrown rather than null being returned.
        ViewGroup list = MessageListTest.list(conversation.getWindow().getDecorView()).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The image of the last visible image row, or null. */
    private static ImageView image(Activity conversation) {
        ImageView found = null;
        ViewGroup list = MessageListTest.list(conversation.getWindow().getDecorView()).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A chat row holds its message in tv_chatcontent, which is an ImageView for an image
            // message and some other view for text.
            View content = list.getChildAt(i).findViewById(R.id.tv_chatcontent);
            // Every image row overwrites found, so the last image row in visible order wins; text
            // rows leave the previous match in place, and with no image row null is returned.
            found = content instanceof ImageView ? (ImageView) content : found;
        }
        return found;
    }

    /** Whether the image view shows a picture other than the layout's default avatar. */
    static boolean loaded(ImageView view) {
        // The default avatar is recognised by the description Robolectric's shadow gives a bitmap,
        // which names the resource it was decoded from. A null view or a non-bitmap drawable gives
        // false, so the method can be polled before the row exists.
        return view != null && view.getDrawable() instanceof BitmapDrawable
                && !shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getDescription().contains("xh_userimg");
    }

    @Test
    public void historyShowsOwnMessagesOppositeOthersWithAvatars() throws Exception {
        Activity conversation = openLiMing();
        View theirs = row(conversation, "张老师好，李明这周的作业做完了吗？");
        View mine = row(conversation, "做完了，几何部分还要多练。");
        final ImageView theirHead = (ImageView) theirs.findViewById(R.id.iv_userhead);
        ImageView myHead = (ImageView) mine.findViewById(R.id.iv_userhead);
        // Own messages sit on the opposite side to the parent's, which shows here as the parent's
        // avatar being further left.
        assertTrue(theirHead.getLeft() < myHead.getLeft());
        // Avatars are loaded after the row is shown, so this is polled rather than asserted at
        // once; theirHead is final so the lambda can read it.
        AppHost.waitFor("the parent's avatar", () -> loaded(theirHead));
    }

    @Test
    public void pullingDownLoadsOlderPagesUntilThereAreNoMore() throws Exception {
        // Ten numbered messages are posted to the same session before the screen opens, so the
        // history no longer fits in one page.
        for (int i = 1; i <= 10; i++) {
            AppHost.server().postMessage("SE5001", "S2001", "李明家长", "消息" + i);
        }
        View page = MessageListTest.messagePage(main, "李明家长 (2)");
        Activity conversation = MessageListTest.tapRow(main, page, "李明家长 (2)");
        View view = conversation.getWindow().getDecorView();
        // The newest posted message appearing shows that the first page has loaded.
        MessageListTest.waitForText(view, "消息10");
        // Selecting position 0 scrolls the list to the top so that the pull-down gesture below
        // triggers the older-page load.
        MessageListTest.list(view).getRefreshableView().setSelection(0);
        AppHost.waitFor("scrolled to the top", () -> AppHost.texts(view).contains("消息1"));
        // The first pull fetches the older page that holds the original first message; the second
        // finds nothing older, and the app answers with the no-data toast.
        MessageListTest.pull(MessageListTest.list(view), 400);
        MessageListTest.waitForText(view, "张老师好，李明这周的作业做完了吗？");
        MessageListTest.pull(MessageListTest.list(view), 400);
        AppHost.waitFor("the no-data toast", () -> "暂无数据".equals(AppHost.toast()));
    }

    @Test
    public void sentTextIsShownAndStoredOnTheServer() throws Exception {
        Activity conversation = openLiMing();
        ((EditText) conversation.findViewById(R.id.et_sendmessage)).setText("好的，下午见。");
        conversation.findViewById(R.id.btn_send).performClick();
        AppHost.waitFor("the sent toast", () -> "发送成功".equals(AppHost.toast()));
        MessageListTest.waitForText(conversation.getWindow().getDecorView(), "好的，下午见。");
        // The relaunched screen starts with none of this screen's state, so the text can only
        // appear there if it came back from the server.
        Activity again = AppHost.launch(conversation.getIntent());
        MessageListTest.waitForText(again.getWindow().getDecorView(), "好的，下午见。");
    }

    @Test
    public void photoFromTheCameraIsUploadedAndShown() throws Exception {
        Activity conversation = openLiMing();
        // With the text box still empty, the send button opens the picker dialog instead of
        // sending text.
        conversation.findViewById(R.id.btn_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_use_camera).performClick();
        // The app starts the capture for a result; the test acts as the camera by writing a JPEG
        // to the file named in EXTRA_OUTPUT and then delivering RESULT_OK.
        Intent camera = shadowOf(conversation).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(output.getPath());
        // A 400 by 300 bitmap is compressed as JPEG at quality 90, so the app has a real image
        // file to read and upload.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The result intent is null because the capture writes to the output URI rather than
        // returning the image.
        shadowOf(conversation).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.waitFor("the sent toast", () -> "发送成功".equals(AppHost.toast()));
        // The toast alone does not prove the image row loaded, so the row's bitmap is also waited
        // for.
        AppHost.waitFor("the photo shown", () -> loaded(image(conversation)));
        final Activity again = AppHost.launch(conversation.getIntent());
        AppHost.waitFor("the photo from the server", () -> loaded(image(again)));
    }

    @Test
    public void refusedSendShowsTheServerMessage() throws Exception {
        Activity conversation = openLiMing();
        ((EditText) conversation.findViewById(R.id.et_sendmessage)).setText("  ");
        conversation.findViewById(R.id.btn_send).performClick();
        AppHost.waitFor("the server's message", () -> "消息内容不能为空".equals(AppHost.toast()));
    }

    @Test
    public void conversationOpenedWithoutItsExtrasIsRefused() throws Exception {
        // EmptyActivity is given the fragment's class name under "cls" but none of the
        // conversation's extras.
        Intent bare = new Intent(main, EmptyActivity.class).putExtra("cls", ConversationFragment.class.getName());
        try {
            AppHost.launch(bare);
            throw new AssertionError("opened");
        } catch (IllegalArgumentException e) {
            // The message must match exactly, including its trailing space.
            assertEquals("sessionType is null ", e.getMessage());
        }
    }
}
