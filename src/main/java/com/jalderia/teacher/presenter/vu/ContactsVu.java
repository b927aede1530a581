/*
 * Shows the contact list below a title bar: a pull-to-refresh list backed by mData, plus an
 * empty-tips panel that can take its place. addListData replaces the list contents, onDataIsEmpty
 * and onDataIsNotEmpty swap which of the two views is visible, and listviewOnRefreshComplete ends
 * the refresh state. Each row is an IContactItemVu that shows a contact's name and avatar and
 * picks its borders from whether it is the first or last row.
 */
package com.jalderia.teacher.presenter.vu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalderia.teacher.R;
import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.contact.Contact;
import com.jalderia.teacher.presenter.BannerOnePageVu;
import com.jalderia.teacher.presenter.BasePresenterAdapter;
import com.jalderia.teacher.presenter.Vu;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.BorderImageView;
import com.prileria.layouts.BorderRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactsVu extends BannerOnePageVu {
    private PullToRefreshListView listView;
    private LinearLayout empty_tips_linearlayout;
    private IContactAdapter adapter;
    private List<Contact> mData;

    @Override
    public void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.o_pulltorefreshlistview_with_empty_tips);
        View view = contentStub.inflate();
        empty_tips_linearlayout = LinearLayout.class.cast(view.findViewById(R.id.empty_tips_linearlayout));
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        mData = new ArrayList<>();
        // this.view is the root held by the base class, so it must already be set when the content
        // stub is inflated. mData is the same list instance the adapter receives, and addListData
        // refills it.
        adapter = new IContactAdapter(mData, this.view.getContext());
        listView.setAdapter(adapter);
    }

    public void onDataIsEmpty() {
        listView.setVisibility(View.GONE);
        empty_tips_linearlayout.setVisibility(View.VISIBLE);
    }

    public void onDataIsNotEmpty() {
        empty_tips_linearlayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv);
        View view = bannerStub.inflate();
        TextView txt = TextView.class.cast(view.findViewById(R.id.ctb_title_label));
        txt.setText(R.string.fragment_im_back);
    }

    public void listviewOnRefreshComplete() {
        listView.onRefreshComplete();
    }

    public void addListData(List<Contact> record) {
        // Replaces rather than appends: the previous contacts are cleared first. An empty record
        // list leaves the adapter empty but does not show the empty tips; that is left to
        // onDataIsEmpty.
        mData.clear();
        mData.addAll(record);
        adapter.notifyDataSetChanged();
    }

    public void setConstactPeopleOnClickListener(View.OnClickListener constactPeople,
                                                 AdapterView.OnItemClickListener itemClickListener) {
        // Looks up the back button in the whole root view, so the banner must be inflated before
        // this is called, and listView must exist too.
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(constactPeople);
        listView.setOnItemClickListener(itemClickListener);
    }

    public static class IContactAdapter extends BasePresenterAdapter<Contact, IContactItemVu> {

        public IContactAdapter(List<Contact> data, Context ctx) {
            super(data, ctx);
        }

        @Override
        protected Class<IContactItemVu> getVuClass() {
            return IContactItemVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // The first and last flags come from position. With 3 contacts, row 0 is first, row 2
            // is last and row 1 is neither. With 1 contact, row 0 is both.
            vu.setEntity(data.get(position), position == 0, position == data.size() - 1);
        }
    }

    public static class IContactItemVu implements Vu {
        private View view;
        private BorderImageView img;
        private TextView name;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container) {
            view = inflater.inflate(R.layout.item_contact, container, false);
            img = BorderImageView.class.cast(view.findViewById(R.id.item_pic));
            name = TextView.class.cast(view.findViewById(R.id.item_name));
        }

        public void setEntity(Contact record, boolean isfirst, boolean isLast) {
            // A null record leaves the name and avatar as they were, but the border rules below
            // still run.
            if (record != null) {
                name.setText(StringUtils.retIsNotBlank(record.getName()));
                // The small avatar of the record's modify-user id, from the picture server.
                ImageLoader.getInstance().displayImage(AccessServer.picSmallAppend(record.getModifyUserId()), img);
            }
            // Only applies when the inflated root is a BorderRelativeLayout; otherwise no borders
            // change. Rows that are neither first nor last get no border call here.
            if (isfirst && view instanceof BorderRelativeLayout) {
                BorderRelativeLayout border = (BorderRelativeLayout) view;
                border.setBorders(12);
            }
            // Runs after the first-row branch. In a single-item list both flags are true, so the
            // row ends with setBorders(8) and a bottom padding-left of 0, and the earlier 12 is
            // overwritten.
            if (isLast && view instanceof BorderRelativeLayout) {
                BorderRelativeLayout border = (BorderRelativeLayout) view;
                border.setBorders(8);
                border.setBorderBottomPaddingLeft(0);
            }
        }

        @Override
        public View getView() {
            return view;
        }
    }

}
