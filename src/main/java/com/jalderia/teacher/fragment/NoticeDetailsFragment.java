/*
 * Shows one notice fetched from the server. onCreate reads the record id from the hosting
 * activity's intent. onActivityCreated sets the title bar and back button and then calls loadData,
 * which builds a request from the current login token and that id and runs it as an async task.
 * populate receives the result and either fills the view or shows the server's message as a toast.
 * The running task is kept in a field so that a new load or onDestroy can stop it first.
 */
package com.jalderia.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalderia.teacher.asclient.record.GetNoticeDetailsExecutor;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.entity.record.NoticeDetails;
import com.jalderia.teacher.presenter.BaseBannerOnePagePresenterFragment;
import com.jalderia.teacher.presenter.vu.NoticeDetailsVu;
import com.jalderia.teacher.record.GetNoticeDetailsParam;
import com.jalderia.teacher.security.RememberMe;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;

public class NoticeDetailsFragment extends BaseBannerOnePagePresenterFragment<NoticeDetailsVu> {

	private static final String TAG = "NoticeDetailsFragment";
	private ProgressAsyncTask<Void, Integer, NoticeDetails> noticeDetailsTask;
	private String recordId;
	public static final String EXTRA_RECOID_ID_KEY_NAME = "record_id_key";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The id is read from the activity's intent, not from fragment arguments, so the launching
		// code must put EXTRA_RECOID_ID_KEY_NAME on the activity intent. A missing extra throws
		// here, and a null intent leaves recordId null.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			if (intent.hasExtra(EXTRA_RECOID_ID_KEY_NAME)) {
				recordId = intent.getStringExtra(EXTRA_RECOID_ID_KEY_NAME);
			} else {
				throw new IllegalArgumentException("recordId is null ");
			}
		}
	}

	@Override
	protected Class<NoticeDetailsVu> getVuClass() {
		return NoticeDetailsVu.class;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The back button closes the whole hosting activity rather than just this fragment.
		vu.setTitleAndBackListener("校区公告", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		loadData();
	}

	private void loadData() {
		String token;
		try {
			// A null anywhere along the security-context chain (context, authentication or
			// principal) lands in the catch and falls back to the token saved by RememberMe.
			token = ((TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal()).getToken();
		} catch (NullPointerException e) {
			token = RememberMe.get().getToken();
		}
		GetNoticeDetailsParam param = new GetNoticeDetailsParam(token, recordId);
		IExecutor<NoticeDetails> exec = new GetNoticeDetailsExecutor(param);
		// Stops the task held in noticeDetailsTask before the field is replaced by the new one.
		TaskUtils.stop(noticeDetailsTask, TAG);

		noticeDetailsTask = new StandarJsonServiceAsyncTask<NoticeDetails>(exec, populate, getActivity(), TAG);
		noticeDetailsTask.execute();
	}

	private IDataPopulate<NoticeDetails> populate = new IDataPopulate<NoticeDetails>() {

		@Override
		public void onData(IExecutor<NoticeDetails> provider, NoticeDetails result) {
			// The reply can arrive after the user has left the screen, and these lifecycle checks
			// keep it from touching the view or a finished activity.
			if (!LifeUtils.isDead(getActivity()) && !LifeUtils.isDetached(NoticeDetailsFragment.this)) {
				if (result.isSuccess()) {

					vu.setEntity(result);
				} else {
					Toast.makeText(getActivity(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		TaskUtils.stop(noticeDetailsTask, TAG);
		super.onDestroy();
	}
}
