/*
 * Builds the messages page. onCreateBannerView fills a title bar with a back button, and
 * onCreateContentView inflates a pull-to-refresh list backed by an IMAdapter over mData. User
 * actions go to the listener set through setIHomdeAndCollegaIMVuListener. The presenter fills rows
 * through addListData or getmData and switches between the list and the empty tips with
 * onDataIsEmpty and onDataIsNotEmpty. IMAdapter reuses one IMItemVu per row view, and setEntity
 * turns each UserUnReadRecord into title, time and body text.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalderia.teacher.R;
import com.jalderia.teacher.entity.record.SessionType;
import com.jalderia.teacher.entity.record.UserUnReadRecord;
import com.jalderia.teacher.presenter.BannerOnePageVu;
import com.jalderia.teacher.presenter.BasePresenterAdapter;
import com.jalderia.teacher.presenter.Vu;
import com.jalderia.teacher.utils.MessageDateTypeEnum;
import com.prileria.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages page: one row per session (conversation, notice, remind) with its last message, in a
 * pull-to-refresh list with an empty-tips panel in its place when there is no data.
 */
public class HomdeAndCollegaIMVu extends BannerOnePageVu {

    /**
     * Each call site skips its callback while no listener is set, except a pull, which then ends
     * the refresh at once.
     */
    public static interface IHomdeAndCollegaIMVuListener {
        void onListViewPullDownToRefresh();

        void onBackBtnClick();

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private PullToRefreshListView listView;
    private LinearLayout empty_tips_linearlayout;
    private IMAdapter adapter;
    /**
     * The adapter's own list; it is never reassigned.
     */
    private List<UserUnReadRecord> mData;
    /**
     * May stay null; every call site checks it before use.
     */
    private IHomdeAndCollegaIMVuListener listener;

    public void setIHomdeAndCollegaIMVuListener(IHomdeAndCollegaIMVuListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        // The layout must be set before inflate; if either id below is missing, findViewById gives
        // null and the setText after it throws.
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv);
        View banner = bannerStub.inflate();
        TextView title = TextView.class.cast(banner.findViewById(R.id.ctb_title_label));
        title.setText(R.string.fragment_im_title);
        TextView back = TextView.class.cast(banner.findViewById(R.id.ctb_btn_back));
        back.setText(R.string.fragment_im_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackBtnClick();
                }
            }
        });
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.o_pulltorefreshlistview_with_empty_tips);
        View content = contentStub.inflate();
        empty_tips_linearlayout = LinearLayout.class.cast(content.findViewById(R.id.empty_tips_linearlayout));
        listView = (PullToRefreshListView) content.findViewById(R.id.listview);
        // Only a pull down from the top starts a refresh, which is why onPullUpToRefresh is left
        // empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (listener != null) {
                    listener.onListViewPullDownToRefresh();
                } else {
                    // With no listener, nothing would ever end the refresh, so it is completed
                    // here and the list leaves its refreshing state.
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // The position handed on is the raw one, which counts the list's header row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        // mData and the adapter exist only after this runs: before that getmData returns null and
        // addListData throws.
        mData = new ArrayList<UserUnReadRecord>();
        adapter = new IMAdapter(mData, this.view.getContext());
        listView.setAdapter(adapter);
    }

    /**
     * Exactly one of the list and the empty tips is visible at a time.
     */
    public void onDataIsEmpty() {
        listView.setVisibility(View.GONE);
        empty_tips_linearlayout.setVisibility(View.VISIBLE);
    }

    public void onDataIsNotEmpty() {
        empty_tips_linearlayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends a pull-to-refresh without touching the rows.
     */
    public void listviewOnRefreshComplete() {
        listView.onRefreshComplete();
    }

    /**
     * Appends to the shown rows and ends the refresh; clear getmData() first to replace them.
     */
    public void addListData(List<UserUnReadRecord> data) {
        // A null argument throws here; an empty list still notifies the adapter and ends the
        // refresh.
        mData.addAll(data);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    /**
     * The live list the adapter shows.
     */
    public List<UserUnReadRecord> getmData() {
        return mData;
    }

    /**
     * Static, so it keeps no reference to the page; BasePresenterAdapter stores each row's
     * IMItemVu in vu before it calls onBindListItemVu.
     */
    public static class IMAdapter extends BasePresenterAdapter<UserUnReadRecord, IMItemVu> {

        public IMAdapter(List<UserUnReadRecord> data, Context ctx) {
            super(data, ctx);
        }

        @Override
        protected Class<IMItemVu> getVuClass() {
            return IMItemVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // position comes from BasePresenterAdapter.getView, so it lies below getCount and
            // getItem needs no range check.
            vu.setEntity(getItem(position));
        }
    }

    /**
     * BasePresenterAdapter creates it through the implicit public no-arg constructor; init must
     * run before setEntity, since the three TextViews are null until then.
     */
    public static class IMItemVu implements Vu {
        private View view;
        private TextView title;
        private TextView time;
        private TextView content;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container) {
            // attachToRoot is false because the list adds the row itself; passing the container
            // still lets the row's layout params be resolved.
            view = inflater.inflate(R.layout.item_im, container, false);
            title = TextView.class.cast(view.findViewById(R.id.item_title));
            time = TextView.class.cast(view.findViewById(R.id.item_time));
            content = TextView.class.cast(view.findViewById(R.id.item_content));
        }

        /**
         * Title: the session name of a conversation, the session type name of a notice or remind,
         * followed by the unread count when there is one. Content: the message title, or else
         * its content ("[图片]" for an image).
         */
        public void setEntity(UserUnReadRecord record) {
            // A record with no last record shows an empty time and body, and a title made only of
            // the unread count, if any.
            UserUnReadRecord.LastRecord last = record.getLastRecord();
            String name = "";
            String createTime = "";
            String body = "";
            if (last != null) {
                // The constant is the receiver of equals, so a null sessionType does not throw and
                // is handled like a notice or remind.
                if (SessionType.Conversation.getValue().equals(record.getSessionType())) {
                    // Fallback example: a conversation whose session name comes back empty shows
                    // its session type name; notices and reminds try the two in the opposite
                    // order.
                    name = StringUtils.retIsNotBlank(last.getSessionName());
                    if (name.length() == 0) {
                        name = StringUtils.retIsNotBlank(last.getSessionTypeName());
                    }
                } else {
                    name = StringUtils.retIsNotBlank(last.getSessionTypeName());
                    if (name.length() == 0) {
                        name = StringUtils.retIsNotBlank(last.getSessionName());
                    }
                }
                createTime = StringUtils.retIsNotBlank(last.getCreateTime());
                body = StringUtils.retIsNotBlank(last.getMsgTitle());
                if (body.length() == 0) {
                    // The constant is again the receiver, so a null data type falls through to the
                    // plain message content.
                    if (MessageDateTypeEnum.IMAGE.value().equals(last.getDataTypeValue())) {
                        body = "[图片]";
                    } else {
                        body = StringUtils.retIsNotBlank(last.getMsgContent());
                    }
                }
            }
            // Worked example: name "Notices" with count 3 shows "Notices (3)"; a count of 0 or
            // less leaves the name unchanged.
            if (record.getCount() > 0) {
                name = name + " (" + record.getCount() + ")";
            }
            title.setText(name);
            time.setText(createTime);
            content.setText(body);
        }

        @Override
        public View getView() {
            return view;
        }
    }

}
