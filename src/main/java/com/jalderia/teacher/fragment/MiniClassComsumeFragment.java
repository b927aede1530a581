package com.jalderia.teacher.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.jalderia.teacher.asclient.course.GetMiniClassCourseListExecutor;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.entity.course.MiniClassCourse;
import com.jalderia.teacher.entity.course.MiniClassCourses;
import com.jalderia.teacher.param.rest.course.GetMiniClassCourseListParam;
import com.jalderia.teacher.presenter.BasePresenterFragment;
import com.jalderia.teacher.presenter.vu.MiniClassComsumeFragmentVu;
import com.jalderia.teacher.security.RememberMe;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.widgets.datetime.DateUtil;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;

import java.util.LinkedList;
import java.util.List;

public class MiniClassComsumeFragment extends BasePresenterFragment<MiniClassComsumeFragmentVu> {

    private static final String currentRoleId = "mobileAttendance";
    private static final String TAG = ClassComsumeOneToOneFragment.class.getName();

    private ProgressAsyncTask<Void, Integer, MiniClassCourses> courseListTask;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData() {
        String token;
        try {
            TeacherUser principal = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            token = principal.getToken();
        } catch (NullPointerException e) {
            token = RememberMe.get().getToken();
        }
        GetMiniClassCourseListParam param = new GetMiniClassCourseListParam(token, 0, 999, DateUtil.getMonth(), DateUtil.getDate(), currentRoleId);
        GetMiniClassCourseListExecutor exec = new GetMiniClassCourseListExecutor(param);
        TaskUtils.stop(courseListTask, TAG);
        courseListTask = new StandarJsonServiceAsyncTask<MiniClassCourses>(exec, populate, getActivity(),
                TAG);
        courseListTask.execute();
    }

    private IDataPopulate<MiniClassCourses> populate = new IDataPopulate<MiniClassCourses>() {
        @Override
        public void onData(IExecutor<MiniClassCourses> provider, MiniClassCourses result) {
            if (!LifeUtils.isDetached(MiniClassComsumeFragment.this) && ! LifeUtils.isDead(getActivity())) {
                if (result.isSuccess()) {
                    List<String> pGroupList = new LinkedList<String>();
                    List<List<MiniClassCourse>> listAccountChargeRecordsVos = new LinkedList<List<MiniClassCourse>>();
                    for (MiniClassCourse item : result.getRows()) {
                        pGroupList.add(item.getCourseDate());
                        List<MiniClassCourse> list = new LinkedList<MiniClassCourse>();
                        list.add(item);
                        listAccountChargeRecordsVos.add(list);
                    }
                    vu.setData(pGroupList, listAccountChargeRecordsVos);
                } else {
                    Toast.makeText(getActivity(), result.getResultMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    protected Class<MiniClassComsumeFragmentVu> getVuClass() {
        return MiniClassComsumeFragmentVu.class;
    }

    @Override
    public void onDestroy() {
        TaskUtils.stop(courseListTask,TAG);
        super.onDestroy();
    }
}
