/*
 * Shows one-to-one class charge records in a pinned-header expandable list, with string headers as
 * groups and records as child rows. init inflates the list and wires OneToOneAdapter to the two
 * backing lists. setData then refills those lists and expands every group. The adapter names
 * GroupVu and ChildVu as its row views. On each bind it passes the header string, or the record at
 * the given positions, to the base class's vuGroup or vuChild.
 */
package com.jalderia.teacher.presenter.vu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalderia.teacher.R;
import com.jalderia.teacher.entity.course.ClassComsume.AccountChargeRecordsVo;
import com.jalderia.teacher.presenter.BasePresenterExpandableListAdapter;
import com.jalderia.teacher.presenter.Vu;
import com.jalderia.teacher.presenter.VuStatus;
import com.jalderia.teacher.widgets.PinnedHeaderExpandableListView;
import com.prileria.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassComsumeOneToOneFragmentVu implements Vu {

    private OneToOneAdapter adapter;

    public static class GroupVu implements VuStatus<String>{

        private View view;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container, String s) {
            // Inflated without a parent. The layout's root must be a TextView, since setEntity
            // casts the view directly.
            view = inflater.inflate(R.layout.o_textview, null);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setEntity(String s) {
            TextView txt = TextView.class.cast(view);
            txt.setText(s);
        }
    }

    public static class ChildVu implements VuStatus<AccountChargeRecordsVo>{

        private View convertView;
        TextView name;
        TextView classTime;
        TextView classLevel;
        TextView date;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container, AccountChargeRecordsVo accountChargeRecordsVo) {
            // Inflated with a null parent. Neither the container nor the record passed to init is
            // used; the record is applied later by setEntity.
            convertView = inflater.inflate(R.layout.item_classconsume_onetoone, null);
            name = TextView.class.cast(convertView.findViewById(R.id.item_onetoone_name));
            classTime = TextView.class.cast(convertView.findViewById(R.id.item_onetoone_classTime_number));
            classLevel = TextView.class.cast(convertView.findViewById(R.id.item_onetoone_obj));
            date = TextView.class.cast(convertView.findViewById(R.id.item_onetoone_class_date));
        }

        @Override
        public View getView() {
            return convertView;
        }

        @Override
        public void setEntity(AccountChargeRecordsVo accountChargeRecordsVo) {
            // retIsNotBlank wraps the name, quality and product name, but the date is set straight
            // from getCourseTime.
            name.setText(StringUtils.retIsNotBlank(accountChargeRecordsVo.getStudentName()));
            // Quality is shown through floatValue, so 2 appears as "2.0" and 1.5 as "1.5". When
            // quality is null, classTime is not set.
            if(accountChargeRecordsVo.getQuality() != null)
                classTime.setText(StringUtils.retIsNotBlank(String.valueOf(accountChargeRecordsVo.getQuality().floatValue())));
            date.setText(accountChargeRecordsVo.getCourseTime());
            classLevel.setText(StringUtils.retIsNotBlank(accountChargeRecordsVo.getProductName()));

        }
    }

    public static class OneToOneAdapter extends BasePresenterExpandableListAdapter<GroupVu,ChildVu,String,List<AccountChargeRecordsVo>,AccountChargeRecordsVo>{

        public OneToOneAdapter(Context ctx, List<String> groupList, List<List<AccountChargeRecordsVo>> childList) {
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
             // vuGroup, inherited from the base adapter, receives the header string at
             // groupPosition.
             vuGroup.setEntity(getGroup(groupPosition));
        }

        @Override
        protected void onBindListChildItemVu(int groupPosition, int childPosition) {
            vuChild.setEntity(getChild(groupPosition,childPosition));
        }
    }

    private View view;
    /**
     * Created once for the object's life. setData refills these lists in place, so the instances
     * given to the adapter in init stay the same.
     */
    private List<String> groupList = new ArrayList<String>();
    private List<List<AccountChargeRecordsVo>> childList = new ArrayList<List<AccountChargeRecordsVo>>();
    protected PinnedHeaderExpandableListView listView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false. The layout's root must be the
        // PinnedHeaderExpandableListView, since it is cast directly.
        view = inflater.inflate(R.layout.o_expandablelistview, container, false);
        listView = PinnedHeaderExpandableListView.class.cast(view);
        // init must run before setData, which uses adapter and listView.
        adapter = new OneToOneAdapter(view.getContext(),groupList,childList);
        listView.setOnChildClickListener(OnChildClickListener);
        listView.setOnGroupClickListener(onGroupClickListener);
        listView.setAdapter(adapter);
    }

   public void setData(List<String> paramGroupList, List<List<AccountChargeRecordsVo>> paramChildList){
       groupList.clear();
       groupList.addAll(paramGroupList);
       childList.clear();
       childList.addAll(paramChildList);
       adapter.notifyDataSetChanged();

       // Expansion is posted to the list's message queue, so it runs after setData returns. It
       // reads groupList at that moment: with 3 headers it expands groups 0, 1 and 2, and with
       // none it does nothing.
       listView.post(new Runnable() {
           @Override
           public void run() {
               int i=0;
               for(i=0; i<groupList.size(); i++){
                   listView.expandGroup(i);
               }
           }
       });
   }

    private ExpandableListView.OnChildClickListener OnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long l) {
            // Returning false leaves child clicks unhandled, so the list's default handling
            // applies.
            return false;
        }
    };

    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
            // Returning false keeps the default group behaviour, so tapping a header still expands
            // or collapses it.
            return false;
        }
    };

    @Override
    public View getView() {
        return view;
    }
}
