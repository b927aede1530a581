/*
 * Shows one chat session's message history, page by page, and sends text and picture messages into
 * it. onCreate reads the session type, name and id from the host activity's intent, and
 * onActivityCreated wires the view callbacks and loads page 0. Pulling up asks for the next page
 * through loadData, whose callback advances pageNo only when the page had rows. Text is sent
 * directly, while pictures come back from the gallery or camera through onActivityResult and go to
 * sendPicture. Starting a load or send stops the earlier task of the same kind, and onDestroy
 * stops all three.
 */
package com.jalderia.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.jalderia.teacher.R;
import com.jalderia.teacher.asclient.record.GetMessageExecutor;
import com.jalderia.teacher.asclient.user.SendDataMessageExecutor;
import com.jalderia.teacher.asclient.user.SendTextMessageExecutor;
import com.jalderia.teacher.entity.EduCommonListResponse;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.entity.record.Message;
import com.jalderia.teacher.param.rest.user.SendTextMessageParam;
import com.jalderia.teacher.presenter.BaseBannerOnePagePresenterFragment;
import com.jalderia.teacher.presenter.vu.ConversationFragmentVu;
import com.jalderia.teacher.record.GetMessageParam;
import com.jalderia.teacher.security.RememberMe;
import com.jalderia.teacher.utils.FileManager;
import com.jalderia.teacher.utils.MessageDateTypeEnum;
import com.jalderia.teacher.utils.PhotoType;
import com.jalderia.teacher.utils.UserFaceHelper;
import com.jalderia.teacher.widgets.SelectPhotowayDialog;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.ListUtils;
import com.prileria.android.utils.MyLog;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.widgets.datetime.DateUtil;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.entity.ContentType;

public class ConversationFragment extends BaseBannerOnePagePresenterFragment<ConversationFragmentVu> {
    private static final String TAG = "ConversationFragment";

    // session类型
    public static final String EXTRA_SESSIONTYPE_KEY = "sessionType_key";
    // sessionid
    public static final String EXTRA_SESSIONID_KEY = "sessionId_key";
    // session名称
    public static final String EXTRA_SESSIONNAME_KEY = "sessionName_key";
    /**
     * Upload task for the current picture; replaced and stopped by each new sendPicture call.
     */
    private ProgressAsyncTask<Void, Integer, String> sendPictureTask;
    private ProgressAsyncTask<Void, Integer, String> sendTextDatatask;
    /**
     * The three session fields are filled only from intent extras in onCreate and are sent with
     * every request.
     */
    private String sessionType;
    private String sessionName;
    private String sessionId;
    /**
     * History load task; a new loadData call stops the old one so a stale page cannot arrive after
     * a newer request.
     */
    private ProgressAsyncTask<Void, Integer, EduCommonListResponse<Message>> task;
    private View.OnClickListener btnBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };
    /**
     * Index of the next page to request; 0 means the first load, and the populate callback
     * advances it only after a non-empty page.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    /**
     * <ul>
     * <li>加载信息列表数据
     * </ul>
     */
    private IDataPopulate<EduCommonListResponse<Message>> populate = new IDataPopulate<EduCommonListResponse<Message>>() {
        @Override
        public void onData(IExecutor<EduCommonListResponse<Message>> provider, EduCommonListResponse<Message> result) {
            // Toasts and view updates need a live activity and an attached fragment, so a late
            // result is dropped.
            if (!LifeUtils.isDead(getActivity()) && !LifeUtils.isDetached(ConversationFragment.this)) {
                if (result.isSuccess()) {
                    // The response object itself supplies the message list; null becomes an empty
                    // list so the size check below is safe.
                    List<Message> data = ListUtils.emptyIfNull(result);
                    //判断上滑刷新时翻转list
                    if (pageNo != 0) {
                        // Later pages are reversed with the elements' natural ordering, so Message
                        // must be Comparable or the sort throws.
                        Collections.sort(data, Collections.reverseOrder());
                    }
                    if (!data.isEmpty()) {
                        vu.addListData(data, pageNo == 0 ? true : false);
                        pageNo++;
                    } else {
                        // An empty page still reaches the view, but pageNo stays the same, so the
                        // next pull-up asks for that page again.
                        vu.addListData(Collections.<Message>emptyList(), pageNo == 0 ? true : false);
                        Toast.makeText(getActivity(), R.string.data_null, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A failed response shows the server's message and leaves pageNo unchanged.
                    Toast.makeText(getActivity(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private ConversationFragmentVu.IConversationVuListener conversationlistener = new ConversationFragmentVu.IConversationVuListener() {
        @Override
        public void onListViewPullUpToRefresh() {
            // Passes the field, so each pull-up asks for the page after the last non-empty one.
            loadData(pageNo, pageSize);
        }

        @Override
        public void onSendTextDataListener(String msgContent) {
            sendText(msgContent);
        }

        @Override
        public SelectPhotowayDialog.ISelectPhotowayListener onGetISelectPhotowayListener() {
            return iSelectPhotowayListener;
        }
    };
    private SelectPhotowayDialog.ISelectPhotowayListener iSelectPhotowayListener = new SelectPhotowayDialog.ISelectPhotowayListener() {
        @Override
        public void onSelectUsePhotoClickListener() {
            // The picked image comes back through onActivityResult with REQUEST_CODE_PICTURE.
            Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(picture, REQUEST_CODE_PICTURE);
        }

        @Override
        public void onSelectUseCameraClickListener() {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 拍摄的图片保存到此文件
            captureFile = new File(FileManager.get().getCaptureFile(), UUID.randomUUID() + ".jpg");
            Uri fileUri = Uri.fromFile(captureFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    };
    /**
     * Two distinct request codes, 128 and 256, that onActivityResult uses to tell camera results
     * from gallery results.
     */
    private static final int REQUEST_CODE_CAMERA = 1 << 7;
    private static final int REQUEST_CODE_PICTURE = 1 << 8;
    /**
     * Source of the last picture handled; the send callback reads it to decide what content the
     * echoed message gets.
     */
    private PhotoType photoType = PhotoType.GALLARY;
    private Bitmap bitmap;
    private File captureFile;
    /**
     * Gallery path, updated by the helper's callback in handlePictureFromGallary and used as the
     * echoed image content.
     */
    private String picturePath;
    public static final String EXTRA_ID_FLAG = "id_flag";

    @Override
    protected Class<ConversationFragmentVu> getVuClass() {
        return ConversationFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传来的数据
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_SESSIONTYPE_KEY)) {
                sessionType = intent.getStringExtra(EXTRA_SESSIONTYPE_KEY);
            } else {
                throw new IllegalArgumentException("sessionType is null ");
            }
            if (intent.hasExtra(EXTRA_SESSIONNAME_KEY)) {
                sessionName = intent.getStringExtra(EXTRA_SESSIONNAME_KEY);
            } else {
                throw new IllegalArgumentException("sessionName is null ");
            }
            if (intent.hasExtra(EXTRA_SESSIONID_KEY)) {
                sessionId = intent.getStringExtra(EXTRA_SESSIONID_KEY);
            } else {
                throw new IllegalArgumentException("sessionid is null");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setBackBtnClickListener(btnBackListener, R.string.back);
        vu.setIConversationVuListener(conversationlistener);
        // The title shows the session name from the intent.
        vu.setTitleLable(0, sessionName);
        loadData(pageNo, pageSize);
    }

    /**
     * The parameters shadow the fields of the same name. Credentials come from the security
     * context's principal; if any step yields null, the NullPointerException switches to the
     * teacher id and token stored in RememberMe. The request asks for "asc" order.
     */
    private void loadData(int pageNo, int pageSize) {
        String mobileUserId;
        String token;
        try {
            TeacherUser user = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            mobileUserId = user.getMobileUserId();
            token = user.getToken();
        } catch (NullPointerException e) {
            mobileUserId = RememberMe.get().getTeacherId();
            token = RememberMe.get().getToken();
        }
        //通过网络获取最近的聊天记录
        GetMessageParam param = new GetMessageParam(mobileUserId, sessionType, sessionId, pageNo, pageSize, token, "asc");
        IExecutor<EduCommonListResponse<Message>> provider = new GetMessageExecutor(param);
        TaskUtils.stop(task, TAG);
        task = new StandarJsonServiceAsyncTask<EduCommonListResponse<Message>>(provider, populate, getActivity(), TAG);
        task.execute();
    }

    /**
     * Sends one text message. A blank result counts as success: a toast is shown and a local
     * Message is built and added to the view without reloading. A non-blank result shows nothing.
     */
    private void sendText(final String msgContent) {
        String mobileUserId;
        String token;
        try {
            TeacherUser user = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            mobileUserId = user.getMobileUserId();
            token = user.getToken();
        } catch (NullPointerException e) {
            mobileUserId = RememberMe.get().getTeacherId();
            token = RememberMe.get().getToken();
        }
        // A final copy, because the anonymous callback below cannot read the reassigned local.
        final String senderId = mobileUserId;
        SendTextMessageParam param = new SendTextMessageParam(token, sessionId, mobileUserId, msgContent);
        IExecutor<String> provider = new SendTextMessageExecutor(param);
        TaskUtils.stop(sendTextDatatask, TAG);
        sendTextDatatask = new StandarJsonServiceAsyncTask<String>(provider, new IDataPopulate<String>() {
            @Override
            public void onData(IExecutor<String> provider, String result) {
                if (!LifeUtils.isDead(getActivity(), ConversationFragment.this)) {
                    if (StringUtils.isBlank(result)) {
                        Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                    }
                    if (StringUtils.isBlank(result)) {
                        Message msg = new Message();
                        msg.setMsgContent(msgContent);
                        msg.setDataTypeValue(MessageDateTypeEnum.TEXT.value());
                        msg.setSenderId(senderId);
                        msg.setCreateTime(DateUtil.getDateTime());
                        vu.addData(msg);
                    }
                }
            }
        }, getActivity(), TAG);
        sendTextDatatask.execute();
    }

    /**
     * Uploads the picture stream as a multipart form with the data, image type, user id, session
     * id and token fields. Credentials are resolved the same way as in loadData. On a blank result
     * the picture is echoed locally.
     */
    private void sendPicture(InputStream in) {
        MimeParams params = new MimeParams();
        String mobileUserId;
        String token;
        try {
            TeacherUser user = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            mobileUserId = user.getMobileUserId();
            token = user.getToken();
        } catch (NullPointerException e) {
            mobileUserId = RememberMe.get().getTeacherId();
            token = RememberMe.get().getToken();
        }
        final String senderId = mobileUserId;

        params.setStringContentType(ContentType.MULTIPART_FORM_DATA);

        params.put("data", in, "diu", ContentType.MULTIPART_FORM_DATA);
        params.put("datatype", SendDataMessageExecutor.StoredDataType.IMAGE.getValue());
        params.put("mobileUserId", mobileUserId);
        params.put("sessionId", sessionId);
        params.put("token", token);
        // Progress and failure callbacks are left empty, so only the populate result below reports
        // the outcome.
        SendDataMessageExecutor exec = new SendDataMessageExecutor(params, new ProgressHandlerInterface() {
            @Override
            public void sendProgressMessage(int bytesWritten, int totalSize) {
            }

            @Override
            public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
        TaskUtils.stop(sendPictureTask, TAG);
        sendPictureTask = new StandarJsonServiceAsyncTask<String>(exec, new IDataPopulate<String>() {
            @Override
            public void onData(IExecutor<String> provider, String result) {
                if (!LifeUtils.isDead(getActivity(), ConversationFragment.this)) {
                    if (StringUtils.isBlank(result)) {
                        Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();

                        Message msg = new Message();
                        msg.setDataTypeValue(MessageDateTypeEnum.IMAGE.value());
                        msg.setSenderId(senderId);
                        msg.setCreateTime(DateUtil.getDateTime());
                        // Every locally echoed image gets this same id, and its content is a local
                        // image URI rather than a server reference.
                        msg.setId(EXTRA_ID_FLAG);
                        //判断获得图片的方式
                        switch (photoType) {
                            case CAMERA:
                                // Camera pictures are echoed from the captured file's URI; every
                                // other source uses the gallery path.
                                msg.setMsgContent(Uri.fromFile(captureFile).toString());
                                break;
                            default:
                                msg.setMsgContent(picturePath);
                                break;
                        }
                        vu.addData(msg);
                    }
                }
            }
        }, getActivity(), TAG);

        sendPictureTask.execute();
    }


    @Override
    public void onDestroy() {
        // Each pending task is stopped before the fragment goes away, so no callback touches a
        // destroyed view.
        TaskUtils.stop(sendPictureTask, TAG);
        TaskUtils.stop(sendTextDatatask, TAG);
        TaskUtils.stop(task, TAG);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                handleCapture();
            }
        } else if (requestCode == REQUEST_CODE_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                handlePictureFromGallary(data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 拍摄figure
     */
    private void handleCapture() {
        InputStream in = null;
        try {
            in = UserFaceHelper.handleCapture(captureFile, getActivity(), bitmap);
            sendPicture(in);
            photoType = PhotoType.CAMERA;
            TaskUtils.closeSafe(in);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "图片出现错误", Toast.LENGTH_SHORT).show();
        } catch (java.lang.IllegalArgumentException e) {
        Toast.makeText(getActivity(), "图片出现错误", Toast.LENGTH_SHORT).show();
    } finally {
            //把资源回收
            TaskUtils.recycle(bitmap);
        }
    }

    /**
     * 从图片库获取figure
     */
    private void handlePictureFromGallary(Intent data) {
        UserFaceHelper.INotityDataUpdate iNotityDataUpdate = new UserFaceHelper.INotityDataUpdate() {

            @Override
            public void onUpdateGallaryPicturePath(String picturePath) {
                ConversationFragment.this.picturePath = picturePath;
            }
        };
        InputStream in = null;
        try {
            in = UserFaceHelper.handlePictureFromGallaryNotityUpdate(data, picturePath, getActivity(), bitmap, iNotityDataUpdate);
            MyLog.d(TAG, picturePath);
            sendPicture(in);
            photoType = PhotoType.GALLARY;
            TaskUtils.closeSafe(in);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "图片出现错误", Toast.LENGTH_SHORT).show();
        } finally {
            //把资源回收
            TaskUtils.recycle(bitmap);
        }
    }
}
