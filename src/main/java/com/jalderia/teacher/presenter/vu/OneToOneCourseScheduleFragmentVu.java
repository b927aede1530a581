/*
 * Shows a one-to-one course schedule as a calendar banner above a ListView, with an empty-tips
 * panel shown in place of the list when there are no courses. The inherited onCreateBannerView and
 * onCreateContentView hooks inflate both parts and create the adapter. setData,
 * setOnItemClickListener and setICalederItemClickListener therefore depend on those hooks having
 * run. The adapter binds each row, an OneToOneCourseScheduleItem, from a Course.
 */
package com.jalderia.teacher.presenter.vu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalderia.teacher.ListViewNotityUpdateEvent;
import com.jalderia.teacher.R;
import com.jalderia.teacher.entity.course.Course;
import com.jalderia.teacher.presenter.BannerOnePageVu;
import com.jalderia.teacher.presenter.BasePresenterAdapter;
import com.jalderia.teacher.presenter.Vu;
import com.jalderia.teacher.security.RememberMe;
import com.prileria.layouts.widgets.datetime.CalenderWidgetsDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 课表，一对一
 * 
 */
public class OneToOneCourseScheduleFragmentVu extends BannerOnePageVu {

	/**
	 * This is the initial backing list handed to the adapter when the content view is created;
	 * setData writes through adapter.getData() rather than through this field.
	 */
	private List<Course> data = new ArrayList<Course>();
	private OneToOneCourseScheduleAdapter adapter;
	private ListView listView;
	private View bannerView;
	private CalenderWidgetsDelegate delegate;
	private LinearLayout empty_tips_linearlayout;

	public static class OneToOneCourseScheduleItem implements Vu {
		private TextView name;// 名字
		private TextView teacherName;// 老师
		private TextView time;// 时间
		private TextView address;// 课程状态
		private View view;

		public void init(LayoutInflater inflater, ViewGroup group) {
			// attachToRoot is false, so the list view adds the row to its parent rather than this
			// call.
			view = inflater.inflate(R.layout.item_course_onetomany, group, false);
			name = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_name));
			teacherName = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_teacherName));
			time = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_time));
			address = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_address));
		}

		public View getView() {
			return this.view;
		}

		public void setEntity(Course item) {
			name.setText(item.getStudentName());
			// Teacher name and subject share one line, separated by a space.
			teacherName.setText(item.getTeacherName() + " " + item.getSubject());
			time.setText(item.getCourseTime());
			// The field named address shows the course status name.
			address.setText(item.getCourseStatusName());
		}

	}

	public static class OneToOneCourseScheduleAdapter extends BasePresenterAdapter<Course, OneToOneCourseScheduleItem> {

		public OneToOneCourseScheduleAdapter(List<Course> data, Context context) {
			super(data, context);
		}

		@Override
		protected Class<OneToOneCourseScheduleItem> getVuClass() {
			return OneToOneCourseScheduleItem.class;
		}

		@Override
		protected void onBindListItemVu(int position) {
			// Fills the inherited vu with the Course at this position.
			vu.setEntity(getItem(position));
		}

	}

	@Override
	protected void onCreateContentView(ViewStub viewstub) {
		viewstub.setLayoutResource(R.layout.o_listview_with_empty_tips);
		View view = viewstub.inflate();
		empty_tips_linearlayout = LinearLayout.class.cast(view.findViewById(R.id.empty_tips_linearlayout));
		listView = ListView.class.cast(view.findViewById(R.id.listview));
		adapter = new OneToOneCourseScheduleAdapter(data, listView.getContext());
		listView.setAdapter(adapter);
	}

	public List<Course> getData() {
		return data;
	}

	public CalenderWidgetsDelegate getDelegate() {
		return delegate;
	}

	public void setData(List<Course> data) {
		// data must not be null. On an empty list only visibility changes: the list is hidden and
		// the adapter keeps its earlier rows.
		if(data.isEmpty()){
			listView.setVisibility(View.GONE);
			empty_tips_linearlayout.setVisibility(View.VISIBLE);
		}else{
			empty_tips_linearlayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Clearing and then adding keeps the adapter's own list object, and
			// notifyDataSetChanged redraws the rows.
			adapter.getData().clear();
			adapter.getData().addAll(data);
			adapter.notifyDataSetChanged();
		}
	}

	public void setData(List<Course> data, boolean pushEvent) {
		setData(data);
		if (pushEvent) {
			// The event is dispatched only after the list has been updated.
			RememberMe.get().dispatchEvent(ListViewNotityUpdateEvent.get());
		}
	}

	public ListView getListView() {
		return listView;
	}

	public OneToOneCourseScheduleAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void onCreateBannerView(ViewStub viewstub) {
		viewstub.setLayoutResource(R.layout.calender_layout);
		bannerView = viewstub.inflate();

	}

	public void setICalederItemClickListener(CalenderWidgetsDelegate.ICalederItemClickListener listener) {
		// Needs bannerView from onCreateBannerView. Each call builds a new delegate, and
		// getDelegate returns null while beforeBtnClick and afterBtnClick throw until this has run
		// once.
		delegate = new CalenderWidgetsDelegate(bannerView, listener);
		delegate.initPerForeClick();
	}

	public void beforeBtnClick() {
		delegate.beforeWeek();
	}

	public void afterBtnClick() {
		delegate.afterWeek();
	}

	/**
	 * ListView item click listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		listView.setOnItemClickListener(onItemClickListener);
	}

}
