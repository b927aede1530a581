/*
 * Drives a week strip in a GridView: one cell per date from the week's begin date through its end
 * date, starting at the current week and stepping back or forward by whole weeks. The date list is
 * rebuilt in place, so the adapter keeps seeing the same List. After each rebuild a programmatic
 * item click picks a default day; that click goes through the listener, which updates the
 * highlight and notifies the optional callback. Dates are dash-separated year-month-day strings.
 */
package com.prileria.layouts.widgets.datetime;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.prileria.layouts.R;

import java.util.LinkedList;
import java.util.List;

public class CalenderWidgetsDelegate {
    private CalendarAdapter adapter;
    private GridView gridView;

    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * Stays -1 until the first item click reaches the listener.
     */
    private int clickPosition = -1;

    public void perforeClick(int position) {
        // getChildAt indexes visible children, so the view argument can be null; the click still
        // reaches the item listener.
        gridView.performItemClick(gridView.getChildAt(position), position, gridView.getItemIdAtPosition(position));
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The callback gets the range first, then the single date. The adapter records the
            // position so that getView paints that cell as selected.
            clickPosition = position;
            if (iCalederItemClickListener != null) {
                iCalederItemClickListener.onItemClick(searchStartDate, searchEndDate);
                iCalederItemClickListener.onItemClick(listDateStr.get(position));
            }
            adapter.setSelecection(position);
            adapter.notifyDataSetChanged();

        }
    };
    private String searchStartDate;
    private String searchEndDate;
    private List<String> listDateStr;
    private View view;
    private ICalederItemClickListener iCalederItemClickListener;

    public CalenderWidgetsDelegate(View view) {
        this.view = view;
        // The grid must exist in this view, since initView sets its adapter without a null check.
        gridView = GridView.class.cast(view.findViewById(R.id.calender_gridview_id));
        searchStartDate = DateUtil.getNowWeekBeginDate();
        searchEndDate = DateUtil.getNowWeekEndDate();
        initView();
    }

    public CalenderWidgetsDelegate(View view, ICalederItemClickListener iCalederItemClickListener) {
        this(view);
        this.iCalederItemClickListener = iCalederItemClickListener;
    }

    private void updateData(String strDate) {
        listDateStr.clear();
        // String comparison orders dates correctly only while every field is zero-padded to a
        // fixed width. The loop adds each day through the end date inclusive.
        while (strDate.compareTo(searchEndDate) <= 0) {
            listDateStr.add(strDate);
            strDate = DateUtil.addDay(strDate, 1);
        }
        // On the first call from initView the adapter and listener are not attached yet, which is
        // why initView calls perforeClick again afterwards.
        perforeClick();
    }

    public void initPerForeClick() {
        perforeClick();
    }

    public void beforeWeek() {
        searchStartDate = DateUtil.addDay(searchStartDate, -7);
        searchEndDate = DateUtil.addDay(searchEndDate, -7);
        updateData(searchStartDate);
    }

    public void afterWeek() {
        searchStartDate = DateUtil.addDay(searchStartDate, 7);
        searchEndDate = DateUtil.addDay(searchEndDate, 7);
        updateData(searchStartDate);
    }

    private void perforeClick() {
        if (gridView != null) {
            // The default column is the start date's weekday index minus one: index 3 gives column
            // 2, and index 0 gives -1, which the check below maps to the last column, 6.
            int position = DateUtil.getWeekOfDate(searchStartDate) - 1;
            // Today's column is chosen when today lies in the shown week, Sunday included.
            if (searchStartDate.compareTo(DateUtil.getDate()) < 0 && DateUtil.getDate().compareTo(searchEndDate) <= 0) {
                position = DateUtil.getWeekOfDate(DateUtil.getDate()) - 1;
            }
            if (position == -1) {
                position = 6;
            }
            gridView.performItemClick(gridView.getChildAt(position), position, gridView.getItemIdAtPosition(position));
        }
        // Refreshes even when gridView is null, so list changes still reach the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        String strDate = searchStartDate;
        listDateStr = new LinkedList<>();
        updateData(strDate);
        // Built after the first updateData, so the list already holds the current week's dates.
        adapter = new CalendarAdapter(listDateStr, view.getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(listener);
        perforeClick();

    }

    private static class CalendarAdapter extends BaseAdapter {
        private List<String> listData;
        private LayoutInflater inflater;
        private int clickTemp = -1;

        public void setSelecection(int position) {
            clickTemp = position;
        }

        public CalendarAdapter(List<String> list, Context ctx) {
            listData = list;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public String getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.calender_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Cell views are recycled, so both branches must set both background and color, or a
            // cell would keep the previous one's styling.
            if (clickTemp == position) {
                convertView.setBackgroundResource(R.drawable.date_bg);
                holder.setTextColor(Color.rgb(0x15, 0xbc, 0xff));
            } else {
                convertView.setBackgroundResource(R.drawable.datebluebg);
                holder.setTextColor(Color.rgb(0xb7, 0xe7, 0xff));
            }
            holder.setEntity(getItem(position));

            return convertView;
        }

    }

    private static class ViewHolder {
        private final static String BOLINE = "-";
        /**
         * Indexed directly by DateUtil.getWeekOfDate, so that value must lie in 0..6; index 0 is
         * the Sunday label.
         */
        private final static String[] weekDateStrs = {"日", "一", "二", "三", "四", "五", "六"};
        private final static String STR_01 = "01";
        TextView weekDateItemTv;
        TextView calendarDayItemTv;

        public ViewHolder(View view) {
            weekDateItemTv = TextView.class.cast(view.findViewById(R.id.weekDay));
            calendarDayItemTv = TextView.class.cast(view.findViewById(R.id.calenderDay));

        }

        public void setTextColor(int color) {
            weekDateItemTv.setTextColor(color);
            calendarDayItemTv.setTextColor(color);
        }

        public void setEntity(String strDate) {
            weekDateItemTv.setText(weekDateStrs[DateUtil.getWeekOfDate(strDate)]);

            // On the first day of a month the cell shows the month with 月 instead of the day:
            // month part "03" becomes "3月" and "11" stays "11月". The string needs three
            // dash-separated fields, or the index lookup throws.
            if (STR_01.equalsIgnoreCase(strDate.split(BOLINE)[2])) {
                String str = strDate.split(BOLINE)[1];
                calendarDayItemTv.setText(new StringBuilder(str.startsWith("0") ? str.replace("0", "") : str).append("月").toString());
            } else {
                calendarDayItemTv.setText(strDate.split(BOLINE)[2]);
            }
        }
    }

    public static interface ICalederItemClickListener {
        void onItemClick(String date);//单选

        void onItemClick(String startDate, String endDate);//范围查询
    }
}
