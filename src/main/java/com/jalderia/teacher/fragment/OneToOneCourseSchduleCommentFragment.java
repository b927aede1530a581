/*
 * Shows the comment thread for one course session and lets the teacher post to it. Loading is a
 * chain of two async requests: loadData runs on every onResume and asks for the session of
 * courseId, then populate passes that session's id and type to loadListData, whose result
 * msgListPopulate hands to the view. The send button posts the typed text through sendText, using
 * the sessionId that populate saved, and on success adds the message to the view without
 * reloading. Each request type keeps its own task field, which is stopped before it is replaced.
 */
package com.jalderia.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalderia.teacher.asclient.course.GetCourseCommentExecutor;
import com.jalderia.teacher.asclient.record.GetMessageExecutor;
import com.jalderia.teacher.asclient.user.SendTextMessageExecutor;
import com.jalderia.teacher.entity.EduCommonListResponse;
import com.jalderia.teacher.entity.course.EduSession;
import com.jalderia.teacher.entity.record.Message;
import com.jalderia.teacher.param.rest.course.GetSessionByCourseIdParam;
import com.jalderia.teacher.param.rest.user.SendTextMessageParam;
import com.jalderia.teacher.presenter.BasePresenterFragment;
import com.jalderia.teacher.presenter.vu.OneToOneCourseSchduleCommentFragmentVu;
import com.jalderia.teacher.record.GetMessageParam;
import com.jalderia.teacher.security.RememberMe;
import com.jalderia.teacher.utils.AppHelper;
import com.jalderia.teacher.utils.ILoadData;
import com.jalderia.teacher.utils.MessageDateTypeEnum;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.widgets.datetime.DateUtil;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;

import org.apache.commons.lang3.StringUtils;

/**
 * 评论
 *
 */
public class OneToOneCourseSchduleCommentFragment extends BasePresenterFragment<OneToOneCourseSchduleCommentFragmentVu> implements ILoadData {

    private static final String TAG = OneToOneCourseSchduleCommentFragment.class.getName();

    private ProgressAsyncTask<Void, Integer, EduSession> courseCommentTask;
    private ProgressAsyncTask<Void, Integer, EduCommonListResponse<Message>> getMsgTask;
    /**
     * Set only when the session request returns. Until then it is null, and a send made before
     * that reply arrives passes null as the session id.
     */
    private String sessionId;
    private ProgressAsyncTask<Void, Integer, String> sendTextDatatask;

    /**
     * Read from the hosting activity's intent under the details fragment's key, because the pager
     * in that fragment creates this page with no arguments of its own.
     */
    private String courseId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // With a null intent, both the read and the blank check are skipped. A non-null intent
        // without a non-blank course id throws.
        if (intent != null) {
            if (intent.hasExtra(OneToOneCourseSchduleDetailsCommentFragment.EXTRA_COURSE_ID_KEY)) {
                courseId = intent.getStringExtra(OneToOneCourseSchduleDetailsCommentFragment.EXTRA_COURSE_ID_KEY);

            }

            if(StringUtils.isBlank(courseId)){
                throw new IllegalArgumentException("courseId is blank");
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the send listener is wired here. The data load waits for onResume, so it repeats
        // each time the fragment returns to the foreground.
        vu.setOnSendBtnClickListener(clickListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();

    }

    @Override
    protected Class<OneToOneCourseSchduleCommentFragmentVu> getVuClass() {
        return OneToOneCourseSchduleCommentFragmentVu.class;
    }

    @Override
    public void loadData() {

        // The same id-and-token lookup appears in loadListData and sendText. It uses the logged-in
        // user from AppHelper first, and the values saved by RememberMe if a NullPointerException
        // is thrown.
        String teacherId = null;
        String teacherToken = null;
        // Fixed course type value that every session request sends.
        String courseType = "123";

        try {
            teacherId = AppHelper.getTeacherUser().getMobileUserId();
            teacherToken = AppHelper.getTeacherUser().getToken();
        } catch (NullPointerException e) {
            teacherId = RememberMe.get().getTeacherId();
            teacherToken = RememberMe.get().getToken();

        }
        // The condition is only true when the intent was null in onCreate, because a non-null
        // intent with a blank id has already thrown. In that case the id falls back to the one
        // saved by RememberMe.
        if(StringUtils.isEmpty(courseId)){
            courseId=RememberMe.get().getCourseId();
        }
        GetSessionByCourseIdParam param = new GetSessionByCourseIdParam(teacherToken, courseId, courseType, teacherId);
        IExecutor<EduSession> exec = new GetCourseCommentExecutor(param);
        TaskUtils.stop(courseCommentTask, TAG);
        courseCommentTask = new StandarJsonServiceAsyncTask<EduSession>(exec, populate, getActivity(), TAG);
        courseCommentTask.execute();
    }

    private IDataPopulate<EduSession> populate = new IDataPopulate<EduSession>() {

        @Override
        public void onData(IExecutor<EduSession> provider, EduSession result) {
            if (!LifeUtils.isDead(getActivity(), OneToOneCourseSchduleCommentFragment.this)) {
                // The message list can only be requested once the session is known, so this
                // callback starts it. It also stores the session id for later sends.
                loadListData(result.getId(), result.getSessionTypeValue());
                sessionId = result.getId();

            }
        }

    };
    private IDataPopulate<EduCommonListResponse<Message>> msgListPopulate = new IDataPopulate<EduCommonListResponse<Message>>() {

        @Override
        public void onData(IExecutor<EduCommonListResponse<Message>> provider, EduCommonListResponse<Message> result) {
            if (!LifeUtils.isDead(getActivity(), OneToOneCourseSchduleCommentFragment.this)) {
                vu.setData(result);
            }
        }

    };

    public void loadListData(String sessionId, String sessionType) {

        String teacherId = null;
        String teacherToken = null;

        try {
            teacherId = AppHelper.getTeacherUser().getMobileUserId();
            teacherToken = AppHelper.getTeacherUser().getToken();
        } catch (NullPointerException e) {
            teacherId = RememberMe.get().getTeacherId();
            teacherToken = RememberMe.get().getToken();

        }
        // Fixed paging values and the "desc" argument are passed on every load, and nothing here
        // requests further pages.
        int page = 0;//从0开始
        int pageCount = 999;
        GetMessageParam param = new GetMessageParam(teacherId, sessionType, sessionId, page, pageCount, teacherToken, "desc");
        GetMessageExecutor executor = new GetMessageExecutor(param);
        TaskUtils.stop(getMsgTask, TAG);
        getMsgTask = new StandarJsonServiceAsyncTask<EduCommonListResponse<Message>>(executor, msgListPopulate, getActivity(), TAG);
        getMsgTask.execute();


    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The input text is read twice, once for the blank check and once to send. It is
            // cleared right after the send starts, before any reply arrives.
            if (!StringUtils.isBlank(vu.getSendContent())) {
                sendText(vu.getSendContent(), sessionId);
                vu.clearEditText();
            }
        }
    };

    private void sendText(final String msgContent, String sessionId) {
        String teacherId = null;
        String teacherToken = null;

        try {
            teacherId = AppHelper.getTeacherUser().getMobileUserId();
            teacherToken = AppHelper.getTeacherUser().getToken();
        } catch (NullPointerException e) {
            teacherId = RememberMe.get().getTeacherId();
            teacherToken = RememberMe.get().getToken();

        }

        // Copied into a final local, as msgContent is a final parameter, so the anonymous callback
        // below can capture it; teacherId itself is reassigned in the catch.
        final String senderId = teacherId;
        SendTextMessageParam param = new SendTextMessageParam(teacherToken, sessionId, teacherId, msgContent);
        IExecutor<String> provider = new SendTextMessageExecutor(param);
        TaskUtils.stop(sendTextDatatask, TAG);

        sendTextDatatask = new StandarJsonServiceAsyncTask<String>(provider, new IDataPopulate<String>() {

            @Override
            public void onData(IExecutor<String> provider, String result) {
                if (!LifeUtils.isDead(getActivity(), OneToOneCourseSchduleCommentFragment.this)) {

                    // A blank result means success. Only then is a toast shown and the message
                    // appended locally, so the list updates without a reload. A non-blank result
                    // is the server's message and is shown.
                    if (StringUtils.isBlank(result)) {
                        Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                    }
                    if (StringUtils.isBlank(result)) {
                        // The local message has no server-assigned id. Its time comes from
                        // DateUtil on the device when the reply arrives.
                        Message message = new Message();
                        message.setMsgContent(msgContent);
                        message.setDataTypeValue(MessageDateTypeEnum.TEXT.value());
                        // The sender id is the one the request used.
                        message.setSenderId(senderId);
                        message.setSenderName("我");
                        message.setCreateTime(DateUtil.getDateTime());
                        vu.addData(message);
                    }
                }
            }
        }, getActivity(), TAG);
        sendTextDatatask.execute();
    }


    @Override
    public void onDestroy() {
        // Stops the session and message-list requests before the base class tears down.
        TaskUtils.stop(getMsgTask, TAG);
        TaskUtils.stop(courseCommentTask, TAG);

        super.onDestroy();
    }

}
