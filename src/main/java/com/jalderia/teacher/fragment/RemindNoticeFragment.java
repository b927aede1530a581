/*
 * Shows a paged list of messages for one session, taken from the hosting activity's intent, and
 * opens notice details when a notice item is tapped. onCreate reads the session type, display name
 * and id from the intent extras. onActivityCreated wires the banner and the view listener, then
 * requests the first page. loadData builds a GetMessageExecutor and runs it on an async task, and
 * the populate callback appends the results to the view and advances pageNo, so the pull-up
 * handler fetches the following page. onDestroy hands the last task to TaskUtils.stop.
 */
package com.jalderia.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalderia.teacher.EmptyActivity;
import com.jalderia.teacher.asclient.record.GetMessageExecutor;
import com.jalderia.teacher.entity.EduCommonListResponse;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.entity.record.Message;
import com.jalderia.teacher.entity.record.SessionType;
import com.jalderia.teacher.presenter.BaseBannerOnePagePresenterFragment;
import com.jalderia.teacher.presenter.vu.RemindNoticeVu;
import com.jalderia.teacher.record.GetMessageParam;
import com.jalderia.teacher.security.RememberMe;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.ListUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;

import java.util.List;

public class RemindNoticeFragment extends  BaseBannerOnePagePresenterFragment<RemindNoticeVu> {
	private static final String TAG = "RemindNoticeFragment";
	
	/**
	 * Intent extra keys the launching code must set; onCreate throws IllegalArgumentException when
	 * any of the three is missing.
	 */
	public static final String EXTRA_SESSIONTYPE_KEY = "sessionType_key";
	public static final String EXTRA_SESSIONTYPENAME_KEY = "sessionNameType_key";
	public static final String EXTRA_SESSIONID_KEY = "sessionId_key";
	
	
	private String sessionType;
	private String sessionTypeName;
	private String sessionId;
	/**
	 * Only the most recent request task is kept, so it can be passed to TaskUtils.stop before a
	 * new request and in onDestroy.
	 */
	private ProgressAsyncTask<Void, Integer, EduCommonListResponse<Message>> task;
	
	private View.OnClickListener btnBackListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			getActivity().finish();
		}
	};
	/**
	 * Zero-based page counter that grows by one after each successful response, e.g. the first
	 * load asks for page 0 and the next pull-up asks for page 1.
	 */
	private int pageNo = 0;
	private RemindNoticeVu.IRemindNoticyVuListener listener = new RemindNoticeVu.IRemindNoticyVuListener() {
		
		@Override
		public void onReadAllClickListener(Message msg) {
			String sessionTypeValue = msg.getSessionTypeValue();
			if(sessionTypeValue.equals(SessionType.Notice.getValue())){
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls", NoticeDetailsFragment.class.getName());
				intent.putExtra("record_id_key",msg.getId());
				startActivity(intent);
			}
		}

		@Override
		public void onListViewPullUpToRefresh() {
			// Requests the page after the last one loaded, with the same page size of 999 as the
			// first load.
			loadData(pageNo, 999);
		}
	};
	
	private IDataPopulate<EduCommonListResponse<Message>> populate = new IDataPopulate<EduCommonListResponse<Message>>() {
		@Override
		public void onData(IExecutor<EduCommonListResponse<Message>> provider, EduCommonListResponse<Message> result) {
			// Results that arrive after the activity died or the fragment detached are dropped,
			// because the view and the toast need a live context.
			if(!LifeUtils.isDead(getActivity()) && !LifeUtils.isDetached(RemindNoticeFragment.this)){
				if(result.isSuccess()){
			    	List<Message> listData = ListUtils.emptyIfNull(result);
			    	vu.addListData(listData);
			    	// pageNo advances only on success, so a failed page is requested again on the
			    	// next pull-up.
			    	pageNo++;
				}else{
					Toast.makeText(getActivity(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the activity has no intent, the three session fields stay null.
		Intent intent = getActivity().getIntent();
		if(intent!=null){
			if(intent.hasExtra(EXTRA_SESSIONTYPE_KEY)){
				sessionType = intent.getStringExtra(EXTRA_SESSIONTYPE_KEY);
			}else{
				throw new IllegalArgumentException("sessionType is null ");
			}
			if(intent.hasExtra(EXTRA_SESSIONTYPENAME_KEY)){
				sessionTypeName = intent.getStringExtra(EXTRA_SESSIONTYPENAME_KEY);
			}else{
				throw new IllegalArgumentException("sessionTypeName is null ");
			}
			if(intent.hasExtra(EXTRA_SESSIONID_KEY)){
				sessionId = intent.getStringExtra(EXTRA_SESSIONID_KEY);
			}else{
				throw new IllegalArgumentException("sessionid is null");
			}
		}
	}

	@Override
	protected Class<RemindNoticeVu> getVuClass() {
		return RemindNoticeVu.class;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		vu.setBannerTextAndBackClickListener(sessionTypeName, btnBackListener);
		this.vu.setIRemindNoticeVuItemListener(listener);
		vu.setSessionType(this.sessionType);
		// Loads the first page once the view and its listeners are set.
		loadData(pageNo,999);
	}
	
	
	private void loadData(int pageNo,int pageSize) {
		String mobileUserId;
		String token;
		try {
			// Credentials come from the current authentication; when any link of that chain is
			// null, the NullPointerException falls back to the values stored by RememberMe.
			TeacherUser teacherUser = (TeacherUser)SecurityContextHolder.getContext().getAuthentication().getPrincipal();
			mobileUserId = teacherUser.getMobileUserId();
			token = teacherUser.getToken();
		} catch (NullPointerException e) {
			mobileUserId = RememberMe.get().getTeacherId();
			token = RememberMe.get().getToken();
		}
		GetMessageParam param = new GetMessageParam(mobileUserId, sessionType, sessionId, pageNo, pageSize, token, "");
		GetMessageExecutor executor = new GetMessageExecutor(param);
		// The previous task is passed to TaskUtils.stop before the field is overwritten, so the
		// earlier request is not left untracked.
		TaskUtils.stop(this.task, TAG);
		this.task = new StandarJsonServiceAsyncTask<EduCommonListResponse<Message>>(executor, populate, this.getActivity(), TAG);
		this.task.execute();
	}

	@Override
	public void onDestroy() {
		TaskUtils.stop(this.task, TAG);
		super.onDestroy();
	}
}
