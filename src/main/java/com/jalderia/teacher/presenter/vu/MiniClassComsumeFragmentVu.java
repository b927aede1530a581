/*
 * Shows mini-class courses in a pinned-header expandable list. init inflates the list and binds a
 * MiniClassAdapter to groupList and childList. setData refills those two lists, notifies the
 * adapter, then expands each group. The adapter, built on BasePresenterExpandableListAdapter, uses
 * GroupVu for the date headers and ChildVu for the course rows. init must run before setData,
 * because adapter and listView are only assigned there.
 */
package com.jalderia.teacher.presenter.vu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalderia.teacher.R;
import com.jalderia.teacher.entity.course.MiniClassCourse;
import com.jalderia.teacher.presenter.BasePresenterExpandableListAdapter;
import com.jalderia.teacher.presenter.Vu;
import com.jalderia.teacher.presenter.VuStatus;
import com.jalderia.teacher.widgets.PinnedHeaderExpandableListView;
import com.prileria.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of mini-class courses, grouped under their course dates, with every group
 * expanded after each data update.
 */
public class MiniClassComsumeFragmentVu implements Vu {

    private MiniClassAdapter adapter;

    /**
     * o_textview's root must be a TextView, because setEntity casts the whole inflated view to
     * one.
     */
    public static class GroupVu implements VuStatus<String> {

        private View view;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container, String s) {
            // Inflated with no parent, so layout params declared on o_textview's root are not
            // applied and the list gives the row default ones.
            view = inflater.inflate(R.layout.o_textview, null);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setEntity(String s) {
            TextView txt = TextView.class.cast(view);
            txt.setText(StringUtils.retIsNotBlank(s));
        }
    }

    public static class ChildVu implements VuStatus<MiniClassCourse> {

        private View convertView;
        TextView time;
        TextView obj;
        TextView classTime;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container, MiniClassCourse miniClassCourse) {
            // Like GroupVu, inflated without a parent; the three views are looked up once here and
            // reused by every setEntity call.
            convertView = inflater.inflate(R.layout.item_classconsume_onetomany, null);
            time = TextView.class.cast(convertView.findViewById(R.id.item_onetomany_time));
            obj = TextView.class.cast(convertView.findViewById(R.id.item_onetomany_obj));
            classTime = TextView.class.cast(convertView.findViewById(R.id.item_onetomany_classTime_number));
        }

        @Override
        public View getView() {
            return convertView;
        }

        @Override
        public void setEntity(MiniClassCourse miniClassCourse) {
            time.setText(StringUtils.retIsNotBlank(miniClassCourse.getCourseTime()));
            obj.setText(StringUtils.retIsNotBlank(miniClassCourse.getSubject()));
            // The third view gets the course status name; each value goes through retIsNotBlank
            // before display.
            classTime.setText(StringUtils.retIsNotBlank(miniClassCourse.getCourseStatusName()));
        }
    }

    /**
     * Group items are the date strings of groupList, and each child list is a List of
     * MiniClassCourse from childList.
     */
    public static class MiniClassAdapter extends BasePresenterExpandableListAdapter<GroupVu, ChildVu, String, List<MiniClassCourse>, MiniClassCourse> {

        public MiniClassAdapter(Context ctx, List<String> groupList, List<List<MiniClassCourse>> childList) {
            super(ctx, groupList, childList);
        }

        @Override
        protected Class<GroupVu> getVuGroupClass() {
            return GroupVu.class;
        }

        @Override
        protected Class<ChildVu> getVuChildClass() {
            return ChildVu.class;
        }

        @Override
        protected void onBindListGroupItemVu(int groupPosition) {
            vuGroup.setEntity(getGroup(groupPosition));
        }

        @Override
        protected void onBindListChildItemVu(int groupPosition, int childPosition) {
            vuChild.setEntity(getChild(groupPosition, childPosition));
        }
    }

    private View view;
    /**
     * These list instances are handed to the adapter in init; setData refills them in place, so
     * they must not be reassigned.
     */
    private List<String> groupList = new ArrayList<String>();
    private List<List<MiniClassCourse>> childList = new ArrayList<List<MiniClassCourse>>();
    protected PinnedHeaderExpandableListView listView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        // The root of o_expandablelistview must be the list itself, because the next line casts
        // the whole inflated view.
        view = inflater.inflate(R.layout.o_expandablelistview, container, false);
        listView = PinnedHeaderExpandableListView.class.cast(view);
        adapter = new MiniClassAdapter(view.getContext(), groupList, childList);
        listView.setAdapter(adapter);
    }

    /**
     * Replaces all data. paramChildList.get(i) holds the children of paramGroupList.get(i), so both
     * lists need the same length.
     */
    public void setData(List<String> paramGroupList, List<List<MiniClassCourse>> paramChildList) {
        // Contents are copied from the arguments, so later changes to them do not reach the
        // adapter; a null argument makes addAll throw after clear, leaving that list empty.
        groupList.clear();
        groupList.addAll(paramGroupList);
        childList.clear();
        childList.addAll(paramChildList);
        adapter.notifyDataSetChanged();

        // Expansion is posted to the list's message queue, so it runs after this call returns and
        // the list has taken in the new data.
        listView.post(new Runnable() {
            @Override
            public void run() {
                // groupList is read when the post runs, so if setData runs twice before that, both
                // posts expand the groups of the latest data.
                for (int i = 0; i < groupList.size(); i++) {
                    listView.expandGroup(i);
                }
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }
}
