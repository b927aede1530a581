/*
 * Shows a weekly calendar in the banner and a list of mini-class courses below it. setData either
 * shows the empty-tips layout or refills the list the adapter shares and refreshes it. The
 * calendar delegate exists only after setICalederItemClickListener has run, and that needs the
 * banner inflated first. beforeBtnClick and afterBtnClick also need that delegate. Each row is
 * drawn by OneToOneCourseScheduleItem through the private adapter.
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

import com.jalderia.teacher.R;
import com.jalderia.teacher.entity.course.MiniClassCourse;
import com.jalderia.teacher.entity.course.MiniClassCourses;
import com.jalderia.teacher.presenter.BannerOnePageVu;
import com.jalderia.teacher.presenter.BasePresenterAdapter;
import com.jalderia.teacher.presenter.Vu;
import com.prileria.layouts.widgets.datetime.CalenderWidgetsDelegate;

import java.util.ArrayList;
import java.util.List;

public class MiniClassCourseScheduleFragmentVu extends BannerOnePageVu {
    private ListView listView;
    /**
     * This is the same list instance the adapter is built with in onCreateContentView, so changing
     * it in place and calling notifyDataSetChanged refreshes the rows.
     */
    private List<MiniClassCourse> data = new ArrayList<>();
    private MiniClassCourseScheduleAdapter adapter;
    private LinearLayout empty_tips_linearlayout;
    
    
    private View bannerView;
    private CalenderWidgetsDelegate delegate;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.o_listview_with_empty_tips);
        View inflate = contentStub.inflate();
        empty_tips_linearlayout = LinearLayout.class.cast(inflate.findViewById(R.id.empty_tips_linearlayout));
        listView = ListView.class.cast(inflate.findViewById(R.id.listview));
        // The adapter keeps the data list itself rather than a copy made here, which is what lets
        // setData update the rows later.
        adapter = new MiniClassCourseScheduleAdapter(data, listView.getContext());
        listView.setAdapter(adapter);
    }

    public void setData(MiniClassCourses pData) {
    	// A record count of zero hides the list and shows the tips. The rows already in data are
    	// left as they are.
    	if(pData.getRecords() == 0){
    		listView.setVisibility(View.GONE);
        	empty_tips_linearlayout.setVisibility(View.VISIBLE);
    	}else{
    		empty_tips_linearlayout.setVisibility(View.GONE);
        	listView.setVisibility(View.VISIBLE);
        	
        	// Clearing before addAll makes each call replace the rows. For example, 3 old rows
        	// followed by 5 new rows leaves exactly 5.
        	data.clear();
        	data.addAll(pData.getRows());
        	adapter.notifyDataSetChanged();
    	}
    }
    
    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
    	bannerStub.setLayoutResource(R.layout.calender_layout);
        // The inflated banner is kept because the calendar delegate is built on it later.
        bannerView = bannerStub.inflate();
    }


    public List<MiniClassCourse> getData() {
        return data;
    }
    
    public void setICalederItemClickListener(CalenderWidgetsDelegate.ICalederItemClickListener onItemClickListener){
    	// bannerView comes from onCreateBannerView, so this must run after the banner is inflated.
    	// Each call builds a new delegate that replaces the previous one.
    	delegate = new CalenderWidgetsDelegate(bannerView,onItemClickListener);
    	delegate.initPerForeClick();
    }
    
    public void beforeBtnClick(){
    	// Needs the delegate from setICalederItemClickListener; calling this before that method
    	// would dereference null.
    	delegate.beforeWeek();
    }
    
    public void afterBtnClick(){
    	delegate.afterWeek();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.listView.setOnItemClickListener(onItemClickListener);
    }

    private static class MiniClassCourseScheduleAdapter extends BasePresenterAdapter<MiniClassCourse, OneToOneCourseScheduleItem> {

        public MiniClassCourseScheduleAdapter(List<MiniClassCourse> data, Context ctx) {
            super(data, ctx);
        }

        @Override
        protected Class<OneToOneCourseScheduleItem> getVuClass() {
            return OneToOneCourseScheduleItem.class;
        }

        /**
         * vu, inherited from BasePresenterAdapter, is the row being bound; it is filled from the
         * course at this position.
         */
        @Override
        protected void onBindListItemVu(int position) {
            vu.setEntity(getItem(position));
        }
    }

    public static class OneToOneCourseScheduleItem implements Vu {

        private View view;

        private TextView time;
        private TextView name;
        private TextView teacherName;
        private TextView address;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container) {
            // Inflating with attachToRoot false leaves it to the list to attach the row; getView
            // hands it over.
            view = inflater.inflate(R.layout.item_course_onetomany, container, false);
            name = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_name));
            teacherName = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_teacherName));
            time = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_time));
            address = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_address));

        }

        @Override
        public View getView() {
            return view;
        }

        /**
         * Copies subject, teacher name and course time into the row; each row shows exactly these
         * four fields.
         */
        public void setEntity(MiniClassCourse entity) {
            name.setText(entity.getSubject());
            teacherName.setText(entity.getTeacherName());
            time.setText(entity.getCourseTime());
            // the address field shows the course status
            address.setText(entity.getCourseStatusName());
        }
    }

}
