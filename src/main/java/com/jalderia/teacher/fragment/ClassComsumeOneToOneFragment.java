/*
 * Loads the current teacher's one-on-one course consumption once the activity is created. Each
 * response item is split into a week label and its charge-record list, and both lists go to the
 * view. Credentials come from the security context, or from the remembered user if that lookup
 * throws a NullPointerException. One task field holds the running request; it is stopped before a
 * new request starts and again in onDestroy.
 */
package com.jalderia.teacher.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.jalderia.teacher.asclient.course.GetCourseConsumeByStaffIdExecutor;
import com.jalderia.teacher.entity.EduCommonListResponse;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.entity.course.ClassComsume;
import com.jalderia.teacher.param.rest.course.GetCourseConsumeByStaffIdParam;
import com.jalderia.teacher.presenter.BasePresenterFragment;
import com.jalderia.teacher.presenter.vu.ClassComsumeOneToOneFragmentVu;
import com.jalderia.teacher.security.RememberMe;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;

import java.util.LinkedList;
import java.util.List;

/**
 * 一对一课耗 加载一对一课耗数据
 */
public class ClassComsumeOneToOneFragment extends BasePresenterFragment<ClassComsumeOneToOneFragmentVu>{
		
	/**
	 * Sent with every request to limit results to one-on-one courses.
	 */
	private static final String productType = "ONE_ON_ONE_COURSE";
	
	private ProgressAsyncTask<Void, Integer, EduCommonListResponse<ClassComsume>> classComsumeTask;
	private static final String TAG = ClassComsumeOneToOneFragment.class.getName();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 loadData();
	}
	
	private void loadData() {
		String token;
		String userId;
		// A null at any step from context to authentication to principal throws
		// NullPointerException, which switches to the remembered token and teacher id.
		try {
			TeacherUser user = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
			token = user.getToken();
			userId = user.getUserId();
		} catch (NullPointerException e) {
			token = RememberMe.get().getToken();
			userId = RememberMe.get().getTeacherId();
		}
		
        GetCourseConsumeByStaffIdParam param = new GetCourseConsumeByStaffIdParam(token,userId,productType);

        IExecutor<EduCommonListResponse<ClassComsume>> executor = new GetCourseConsumeByStaffIdExecutor(param);
        
        // Any earlier request is stopped before the field is overwritten, so it is not left
        // running without a reference.
        TaskUtils.stop(classComsumeTask,TAG);
        classComsumeTask = new StandarJsonServiceAsyncTask<EduCommonListResponse<ClassComsume>>(executor, populate, getActivity(), TAG);
        classComsumeTask.execute();
	}

	private IDataPopulate<EduCommonListResponse<ClassComsume>> populate = new IDataPopulate<EduCommonListResponse<ClassComsume>>() {
		
		@Override
		public void onData(IExecutor<EduCommonListResponse<ClassComsume>> provider,
				EduCommonListResponse<ClassComsume> result) {
			
			// Results that arrive after the fragment detached or the activity died are dropped,
			// because vu and getActivity() are not used then.
			if (LifeUtils.isDetached(ClassComsumeOneToOneFragment.this) || LifeUtils.isDead(getActivity())) {
                return; /* 不处理 */
            }
			
			if (result.isSuccess()) {
				// The two lists stay index-aligned: label i belongs to record list i. For example,
				// three response items give three labels and three record lists.
				List<String> pGroupList = new LinkedList<String>();
				List<List<ClassComsume.AccountChargeRecordsVo>> listAccountChargeRecordsVos = new LinkedList<List<ClassComsume.AccountChargeRecordsVo>>();
				for (ClassComsume responseItem : result) {
					pGroupList.add(responseItem.getWeekstr());
					listAccountChargeRecordsVos.add(responseItem.getRecordList());
				}
				vu.setData(pGroupList,listAccountChargeRecordsVos);
			} else {
				// On failure the server message is shown as a long toast and the view is left as
				// it was.
				Toast.makeText(getActivity(), result.getResultMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};
	
	@Override
	protected Class<ClassComsumeOneToOneFragmentVu> getVuClass() {
		return ClassComsumeOneToOneFragmentVu.class;
	}
	
	@Override
    public void onDestroy() {
		// Stops the pending request before teardown, so the fragment does not keep it running
		// after it is destroyed.
		TaskUtils.stop(classComsumeTask,TAG);
		super.onDestroy();
	}
}
