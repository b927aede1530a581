/*
 * Shows a teacher's courses for a day picked on a calendar and opens a course's details page when
 * one is tapped. Picking a date calls loadData with that date as both start and end, saves the
 * date in RememberMe and runs the list request. populate then sorts the courses by time and hands
 * them to the view. A tap starts the details activity for a result through the parent fragment.
 * When that result is forwarded to onFragmentActivityResult via getDelegate, the saved date is
 * reloaded with notityPopulate, which replaces the list. onPause saves the current user id in
 * RememberMe.
 */
package com.jalderia.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalderia.teacher.EmptyActivity;
import com.jalderia.teacher.asclient.course.GetCourseListExecutor;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.entity.course.Course;
import com.jalderia.teacher.entity.course.CourseList;
import com.jalderia.teacher.param.rest.course.GetCourseListParam;
import com.jalderia.teacher.presenter.BaseBannerOnePagePresenterFragment;
import com.jalderia.teacher.presenter.vu.CourseFragmentVu;
import com.jalderia.teacher.presenter.vu.OneToOneCourseScheduleFragmentVu;
import com.jalderia.teacher.security.RememberMe;
import com.jalderia.teacher.utils.IFragmentOnActivityResult;
import com.jalderia.teacher.utils.IGetFragmentOnActivityResult;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.MyLog;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.widgets.datetime.CalenderWidgetsDelegate;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;

import java.util.Collections;
import java.util.Comparator;

public class OneToOneCourseScheduleFragment extends BaseBannerOnePagePresenterFragment<OneToOneCourseScheduleFragmentVu> implements CourseFragmentVu.IGetCalenderBtnClickListener, IGetFragmentOnActivityResult,
        IFragmentOnActivityResult {

    private static final String TAG = "OneToOneCouseScheduleFragment";
    private ProgressAsyncTask<Void, Integer, CourseList> courseListTask;
    /**
     * Request code for the details activity. onFragmentActivityResult acts only on this code
     * combined with RESULT_OK.
     */
    protected static final int REQUESTCODE_FOR_ONETOONECOURSESCHDULEDETAILSCOMMENTFRAGMENT = 0x80;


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
        MyLog.d(TAG, "onActivityCreate()");
    }


    private CalenderWidgetsDelegate.ICalederItemClickListener listener = new CalenderWidgetsDelegate.ICalederItemClickListener() {

        @Override
        public void onItemClick(String itemDateStr) {
            // A single day is searched by passing the same date as start and end. The range
            // variant below does nothing.
            loadData(itemDateStr, itemDateStr, populate);

        }

        @Override
        public void onItemClick(String searchStartDate, String searchEndDate) {

        }


    };

    /**
     * 点击课程，跳转到课程详情页
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", OneToOneCourseSchduleDetailsCommentFragment.class.getName());
            // Reads the course id from the view's data at the tapped position.
            intent.putExtra(OneToOneCourseSchduleDetailsCommentFragment.EXTRA_COURSE_ID_KEY, vu.getData().get(position)
                    .getCourseId());
            // Started from the parent fragment, so Android delivers the result to the parent's
            // onActivityResult. The parent has to pass it on for this list to refresh.
            getParentFragment().startActivityForResult(intent, REQUESTCODE_FOR_ONETOONECOURSESCHDULEDETAILSCOMMENTFRAGMENT);

        }
    };

    private void loadData(String searchStartDate, String searchEndDate, IDataPopulate<CourseList> populate) {
        String token = null;
        String teacherId = null;
        try {
            // Token and user id both come from the security context. A null anywhere in that chain
            // switches both to the values saved by RememberMe.
            TeacherUser user = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            token = user.getToken();
            teacherId = user.getUserId();
        } catch (NullPointerException e) {
            token = RememberMe.get().getToken();
            teacherId = RememberMe.get().getTeacherId();
        }
        String role = "teacherAttendance";

        // Saved so that onFragmentActivityResult can reload the same day after returning from the
        // details page.
        RememberMe.get().setItemDateStr(searchStartDate);

        // The same fixed paging values (0 and 999) and role string are sent on every request.
        GetCourseListParam param = new GetCourseListParam(token,
                0, 999, searchStartDate, searchEndDate,
                teacherId,role);
        GetCourseListExecutor exec = new GetCourseListExecutor(param);
        TaskUtils.stop(courseListTask, TAG);

        courseListTask = new StandarJsonServiceAsyncTask<CourseList>(exec, populate, getActivity(), TAG);
        courseListTask.execute();
    }

    /**
     * Sorts ascending by course time, using that value's own compareTo. It is shared by both
     * populate callbacks so that the first load and a refresh use the same order.
     */
    private static final Comparator<Course> byCourseTime = new Comparator<Course>() {

        @Override
        public int compare(Course lCourse, Course rCourse) {
            return lCourse.getCourseTime().compareTo(rCourse.getCourseTime());
        }
    };

    /**
     * 加载数据
     */
    private IDataPopulate<CourseList> populate = new IDataPopulate<CourseList>() {

        @Override
        public void onData(IExecutor<CourseList> provider, CourseList result) {
            if (!LifeUtils.isDead(getActivity()) && !LifeUtils.isDetached(OneToOneCourseScheduleFragment.this)) {
                // Sorts the list inside the result in place before it is handed to the view.
                Collections.sort(result.getDatas(), byCourseTime);
                vu.setData(result.getDatas());

            }
        }

    };

    /**
     * 刷新列表数据
     */
    private IDataPopulate<CourseList> notityPopulate = new IDataPopulate<CourseList>() {

        @Override
        public void onData(IExecutor<CourseList> provider, CourseList result) {
            if (!LifeUtils.isDead(getActivity()) && !LifeUtils.isDetached(OneToOneCourseScheduleFragment.this)) {
                // Refresh path. It clears the list held by the view before setting the reloaded
                // data, sorted as on the first load.
                vu.getData().clear();
                Collections.sort(result.getDatas(), byCourseTime);
                vu.setData(result.getDatas(), true);
            }
        }

    };

    @Override
    public void onPause() {
        super.onPause();
        try {
            TeacherUser user = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            // Saves the logged-in user's id so that later fallback reads of RememberMe's teacher
            // id find it. Any failure, such as having no login, is printed and ignored.
            RememberMe.get().setTeacherId(user.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        TaskUtils.stop(courseListTask, TAG);
        super.onDestroy();
    }

    @Override
    protected Class<OneToOneCourseScheduleFragmentVu> getVuClass() {
        return OneToOneCourseScheduleFragmentVu.class;
    }

    @Override
    public IFragmentOnActivityResult getDelegate() {
        return this;
    }

    @Override
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE_FOR_ONETOONECOURSESCHDULEDETAILSCOMMENTFRAGMENT && resultCode == Activity.RESULT_OK) {
            // The saved date is used for both ends of the range. notityPopulate is passed so that
            // the old list is cleared before the new data is set.
            loadData(RememberMe.get().getItemDateStr(), RememberMe.get().getItemDateStr(), notityPopulate);
        }
    }

    public void setNotityData() {
        // Does nothing until the view and its adapter exist. Otherwise it only redraws the current
        // data, without reloading it.
        if (vu == null || vu.getAdapter() == null) return;
        vu.getAdapter().notifyDataSetChanged();

    }
}
