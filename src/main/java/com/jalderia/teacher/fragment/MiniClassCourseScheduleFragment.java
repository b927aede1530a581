package com.jalderia.teacher.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalderia.teacher.asclient.course.GetMiniClassCourseListExecutor;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.entity.course.MiniClassCourses;
import com.jalderia.teacher.param.rest.course.GetMiniClassCourseListParam;
import com.jalderia.teacher.presenter.BaseBannerOnePagePresenterFragment;
import com.jalderia.teacher.presenter.vu.CourseFragmentVu;
import com.jalderia.teacher.presenter.vu.MiniClassCourseScheduleFragmentVu;
import com.jalderia.teacher.security.RememberMe;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.widgets.datetime.CalenderWidgetsDelegate;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;

public class MiniClassCourseScheduleFragment extends BaseBannerOnePagePresenterFragment<MiniClassCourseScheduleFragmentVu> implements CourseFragmentVu.IGetCalenderBtnClickListener {

    private static final String currentRoleId = "teacherAttendance";
    private static final String TAG = MiniClassCourseScheduleFragment.class.getName();
    private ProgressAsyncTask<Void, Integer, MiniClassCourses> courseListTask;


    @Override
    public CourseFragmentVu.ICalenderBtnClickListener getICalenderBtnClickListener() {
        return new CourseFragmentVu.ICalenderBtnClickListener() {
            @Override
            public void onBeforeBtnClick() {
                vu.beforeBtnClick();
            }

            @Override
            public void onAfterBtnClick() {
                vu.afterBtnClick();
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setICalederItemClickListener(listener);
        vu.setOnItemClickListener(onItemClickListener);
    }


    private CalenderWidgetsDelegate.ICalederItemClickListener listener = new CalenderWidgetsDelegate.ICalederItemClickListener() {
        @Override
        public void onItemClick(String startDateStr, String endDateStr) {
            loadData(startDateStr, endDateStr);
        }

        @Override
        public void onItemClick(String itemDateStr) {

        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    private void loadData(String startDate, String endDate) {
        String token;
        try {
            TeacherUser principal = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            token = principal.getToken();
        } catch (NullPointerException e) {
            token = RememberMe.get().getToken();
        }

        GetMiniClassCourseListParam param = new GetMiniClassCourseListParam(token, 0, 999, startDate, endDate, currentRoleId);
        GetMiniClassCourseListExecutor exec = new GetMiniClassCourseListExecutor(param);
        TaskUtils.stop(courseListTask, TAG);
        courseListTask = new StandarJsonServiceAsyncTask<MiniClassCourses>(exec, populate, getActivity(), TAG);
        courseListTask.execute();
    }

    private IDataPopulate<MiniClassCourses> populate = new IDataPopulate<MiniClassCourses>() {
        @Override
        public void onData(IExecutor<MiniClassCourses> provider, MiniClassCourses result) {
            if (!LifeUtils.isDead(getActivity()) && !LifeUtils.isDetached(MiniClassCourseScheduleFragment.this)) {
                vu.setData(result);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected Class<MiniClassCourseScheduleFragmentVu> getVuClass() {
        return MiniClassCourseScheduleFragmentVu.class;
    }

    @Override
    public void onDestroy() {
        TaskUtils.stop(courseListTask, TAG);
        super.onDestroy();
    }
}
