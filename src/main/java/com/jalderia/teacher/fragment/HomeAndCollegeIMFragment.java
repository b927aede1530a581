package com.jalderia.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalderia.support.databuffer.BufService;
import com.jalderia.teacher.EmptyActivity;
import com.jalderia.teacher.MessageUpdateEvent;
import com.jalderia.teacher.asclient.orm.IBufResultNotifyListener;
import com.jalderia.teacher.asclient.record.GetTotalCountOfUserUnReadRecordExecutor;
import com.jalderia.teacher.asclient.record.HasMoreMessageExecutor;
import com.jalderia.teacher.entity.EduCommonListResponse;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.entity.record.HasMoreMessage;
import com.jalderia.teacher.entity.record.SessionType;
import com.jalderia.teacher.entity.record.UserUnReadRecord;
import com.jalderia.teacher.presenter.BaseBannerOnePagePresenterFragment;
import com.jalderia.teacher.presenter.vu.HomdeAndCollegaIMVu;
import com.jalderia.teacher.record.GetTotalCountOfUserUnReadRecordParam;
import com.jalderia.teacher.record.HasMoreMessageParam;
import com.jalderia.teacher.security.RememberMe;
import com.prileria.android.events.FilteredListener;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.ListUtils;
import com.prileria.android.utils.MyLog;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.widgets.datetime.DateUtil;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;

import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class HomeAndCollegeIMFragment extends BaseBannerOnePagePresenterFragment<HomdeAndCollegaIMVu> {

    private ProgressAsyncTask<Void, Integer, EduCommonListResponse<UserUnReadRecord>> task;
    private ProgressAsyncTask<Void, Integer, HasMoreMessage> hasMoreMessagetask;
    public static final String TAG = HomeAndCollegeIMFragment.class.getName();
    public static final int REQUEST_CODE_FOR_CONSTACTS = 0X100;

    /**
     * 收到消息更新后，刷新ui
     */

    private FilteredListener<MessageUpdateEvent> msgUpdateListener = new FilteredListener<MessageUpdateEvent>() {
        @Override
        protected void handleTypedEvent(MessageUpdateEvent messageUpdateEvent) {
            if(!LifeUtils.isDead(getActivity(), HomeAndCollegeIMFragment.this)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every session since the first message time: the pushed message may be
                        // older than now, and populate merges the result into the list.
                        loadData(RememberMe.FIRST_MSG_TIME, populate, false);
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RememberMe.get().addListener(msgUpdateListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setIHomdeAndCollegaIMVuListener(ivuListener);
        if (RememberMe.get().isFirstReadMsg()) {
            loadData(RememberMe.FIRST_MSG_TIME, firstPopulate, true);
        } else {
            hasMoreMessage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RememberMe.get().removeListener(msgUpdateListener);
    }

    private IDataPopulate<EduCommonListResponse<UserUnReadRecord>> firstPopulate = new IDataPopulate<EduCommonListResponse<UserUnReadRecord>>() {

        @Override
        public void onData(IExecutor<EduCommonListResponse<UserUnReadRecord>> provider, EduCommonListResponse<UserUnReadRecord> result) {
            if (result.isSuccess()) {
                final List<UserUnReadRecord> data = ListUtils.emptyIfNull(result);
                if (data.isEmpty()) {
                    vu.listviewOnRefreshComplete();
                    vu.onDataIsEmpty();
                } else {
                    RememberMe.get().setIsFirstReadMsgFlag(false);
                    vu.onDataIsNotEmpty();
                    vu.addListData(data);
                }
            }
        }
    };

    private IDataPopulate<EduCommonListResponse<UserUnReadRecord>> populate = new IDataPopulate<EduCommonListResponse<UserUnReadRecord>>() {
        private List<UserUnReadRecord> newAdapterDataList;

        @Override
        public void onData(IExecutor<EduCommonListResponse<UserUnReadRecord>> provider, EduCommonListResponse<UserUnReadRecord> result) {
            if (result.isSuccess()) {

                final List<UserUnReadRecord> dataNewSrouce = ListUtils.emptyIfNull(result);
                if (!dataNewSrouce.isEmpty()) {
                    // The new rows first, then the old rows that no new row replaces: the same notice
                    // or remind type, or the same conversation.
                    newAdapterDataList = new LinkedList<UserUnReadRecord>(dataNewSrouce);
                    for (UserUnReadRecord item : vu.getmData()) {
                        boolean replaced = false;
                        for (UserUnReadRecord localNextItem : dataNewSrouce) {
                            replaced |= localNextItem.getSessionType().equals(item.getSessionType())
                                    && (!item.getSessionType().equals(SessionType.Conversation.getValue())
                                    || localNextItem.getLastRecord().getSessionId().equals(item.getLastRecord().getSessionId()));
                        }
                        if (!replaced)
                            newAdapterDataList.add(item);
                    }
                    vu.getmData().clear();
                    vu.addListData(newAdapterDataList);
                } else {
                    vu.listviewOnRefreshComplete();
                }
            }
        }
    };

    private IDataPopulate<HasMoreMessage> hasMoreMessagePopulate = new IDataPopulate<HasMoreMessage>() {
        @Override
        public void onData(IExecutor<HasMoreMessage> provider, HasMoreMessage result) {
            if (!LifeUtils.isDead(getActivity(), HomeAndCollegeIMFragment.this)) {
                if (result.isSuccess()) {
                    if (result.isHasMoreMessage()) {
                        try {
                            loadData(DateUtils.convertYYMMDD(result.getLastFetchTime()), populate, false);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    vu.listviewOnRefreshComplete();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_FOR_CONSTACTS:

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);

        }
    }


    public void loadData(Date lastFetchTime, IDataPopulate<EduCommonListResponse<UserUnReadRecord>> populate, boolean isGetBuf) {
        String token;
        String mobileUserId;
        try {
            TeacherUser principal = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            token = principal.getToken();
            mobileUserId = principal.getUserId();
        } catch (NullPointerException e) {
            token = RememberMe.get().getToken();
            mobileUserId = RememberMe.get().getTeacherId();
        }

        GetTotalCountOfUserUnReadRecordParam param = new GetTotalCountOfUserUnReadRecordParam(mobileUserId, lastFetchTime,
                token);

        GetTotalCountOfUserUnReadRecordExecutor exec = new GetTotalCountOfUserUnReadRecordExecutor(
                param, isGetBuf ? BufService.get() : null, RememberMe.get().isUnRecordIsExpireBuf(), new IBufResultNotifyListener() {
            @Override
            public void onBufIsSuccess(boolean isSuccess) {
                RememberMe.get().setUnRecordIsExpireBuf(!isSuccess);
            }
        });

        TaskUtils.stop(task, TAG);

        task = new StandarJsonServiceAsyncTask<EduCommonListResponse<UserUnReadRecord>>(exec, populate, this
                .getActivity(), TAG);

        task.execute();
    }

    /**
     * 获取是否有新的消息
     */
    private void hasMoreMessage() {
        String token;
        String mobileUserId;
        try {
            TeacherUser principal = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            token = principal.getToken();
            mobileUserId = principal.getUserId();
        } catch (NullPointerException e) {
            token = RememberMe.get().getToken();
            mobileUserId = RememberMe.get().getTeacherId();
        }
        HasMoreMessageParam param = new HasMoreMessageParam(mobileUserId, DateUtil.getDate(), token);
        HasMoreMessageExecutor exec = new HasMoreMessageExecutor(param);
        TaskUtils.stop(hasMoreMessagetask, TAG);
        hasMoreMessagetask = new StandarJsonServiceAsyncTask<HasMoreMessage>(exec,
                hasMoreMessagePopulate, getActivity(), TAG
        );
        hasMoreMessagetask.execute();
    }

    @Override
    protected Class<HomdeAndCollegaIMVu> getVuClass() {
        return HomdeAndCollegaIMVu.class;
    }

    private HomdeAndCollegaIMVu.IHomdeAndCollegaIMVuListener ivuListener = new HomdeAndCollegaIMVu.IHomdeAndCollegaIMVuListener() {
        @Override
        public void onListViewPullDownToRefresh() {
            hasMoreMessage();
        }

        @Override
        public void onBackBtnClick() {
            final Intent intent = new Intent(HomeAndCollegeIMFragment.this.getActivity(), EmptyActivity.class);
            intent.putExtra("cls", ContactsFragment.class.getName());
            startActivityForResult(intent, REQUEST_CODE_FOR_CONSTACTS);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final Intent intent = new Intent(HomeAndCollegeIMFragment.this.getActivity(), EmptyActivity.class);
            UserUnReadRecord itemData = vu.getmData().get(position - 1);
            if (itemData.getSessionType().equals(SessionType.Conversation.getValue())) {
                intent.putExtra("cls", ConversationFragment.class.getName());
                intent.putExtra("sessionId_key", itemData.getLastRecord().getSessionId());
                intent.putExtra("sessionType_key", SessionType.Conversation.getValue());
                intent.putExtra("sessionName_key", itemData.getLastRecord().getSessionName());
            } else if (itemData.getSessionType().equals(SessionType.Notice.getValue())) {
                intent.putExtra("cls", RemindNoticeFragment.class.getName());
                intent.putExtra("sessionId_key", itemData.getLastRecord().getSessionId());
                intent.putExtra("sessionType_key", SessionType.Notice.getValue());
                intent.putExtra("sessionNameType_key", itemData.getLastRecord().getSessionTypeName());//提醒通知抬头
            } else if (itemData.getSessionType().equals(SessionType.Remind.getValue())) {
                intent.putExtra("cls", RemindNoticeFragment.class.getName());
                intent.putExtra("sessionId_key", itemData.getLastRecord().getSessionId());
                intent.putExtra("sessionType_key", SessionType.Remind.getValue());
                intent.putExtra("sessionNameType_key", itemData.getLastRecord().getSessionTypeName());//提醒通知抬头
            }
            startActivity(intent);
        }
    };


}
