/*
 * Loads the current teacher's contacts once the activity is created and shows either an empty
 * state or the list. The banner's back button closes the host activity, and list item clicks do
 * nothing. One task field holds the running request; it is stopped before each new load and in
 * onDestroy. Results that arrive after the fragment is gone are ignored.
 */
package com.jalderia.teacher.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jalderia.teacher.asclient.contact.GetContactsExecutor;
import com.jalderia.teacher.contact.GetContatParam;
import com.jalderia.teacher.entity.EduCommonListResponse;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.entity.contact.Contact;
import com.jalderia.teacher.presenter.BaseBannerOnePagePresenterFragment;
import com.jalderia.teacher.presenter.vu.ContactsVu;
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

/**
 * 联系人
 *
 */
public class ContactsFragment extends BaseBannerOnePagePresenterFragment<ContactsVu> {
	
	private static final String TAG = "ContactsFragment";
	/**
	 * Replaced in loadData and stopped in onDestroy.
	 */
	private ProgressAsyncTask<Void, Integer, EduCommonListResponse<Contact>> contactsTask;
	private IDataPopulate<EduCommonListResponse<Contact>> populate = new IDataPopulate<EduCommonListResponse<Contact>>() {

		@Override
		public void onData(IExecutor<EduCommonListResponse<Contact>> provider, EduCommonListResponse<Contact> result) {
			// Skips results once the activity is dead or the fragment is detached, because vu and
			// getActivity() are not used then.
			if ((LifeUtils.isDead(getActivity())
			        || LifeUtils.isDetached(ContactsFragment.this))) {
				return;
			}
			if(result.isSuccess()){
				// The response is read as a list of contacts; an empty one takes the empty-state
				// branch.
				List<Contact> data = ListUtils.emptyIfNull(result);
				if(data.isEmpty()){
					// Only the empty branch ends the list refresh here.
					vu.listviewOnRefreshComplete();
					// 暂无联系人
					vu.onDataIsEmpty();
				}else{
					// Any non-empty load clears the remembered first-read-message flag.
					RememberMe.get().setIsFirstReadMsgFlag(false);
					vu.onDataIsNotEmpty();
					vu.addListData(data);
				}
			}else{
				// On failure the server message is shown as a short toast and the list is left
				// unchanged.
				Toast.makeText(getActivity(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
			}
		
		}
		
	};
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finishes the whole host activity, not only this fragment.
			ContactsFragment.this.getActivity().finish();
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		// Item clicks are received but deliberately ignored.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 设置Banner监听器
		vu.setConstactPeopleOnClickListener(backListener, itemClickListener);
		loadData();
	}
	
	private void loadData() {
        // Without an authentication in the security context, the remembered teacher is used.
        String token;
        // Holds the logged-in user's id, or the remembered teacher id on fallback, and is passed
        // as the first argument of the request parameters.
        String studentId;
        try {
            TeacherUser user = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            token = user.getToken();
            studentId = user.getUserId();
        } catch (NullPointerException e) {
            token = RememberMe.get().getToken();
            studentId = RememberMe.get().getTeacherId();
        }

        GetContatParam param = new GetContatParam(studentId, token);

        IExecutor<EduCommonListResponse<Contact>> exec = new GetContactsExecutor(param);

        // Any earlier request is stopped before the field is overwritten, so it is not left
        // running without a reference.
        TaskUtils.stop(contactsTask, TAG);
        contactsTask = new StandarJsonServiceAsyncTask<EduCommonListResponse<Contact>>(exec, populate, getActivity(), TAG);
        contactsTask.execute();
    }

	@Override
	protected Class<ContactsVu> getVuClass() {
		return ContactsVu.class;
	}

	@Override
	public void onDestroy() {
		// Stops the pending request before the superclass teardown runs.
		TaskUtils.stop(contactsTask, TAG);
		super.onDestroy();
	}
}
