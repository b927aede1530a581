/*
 * Shows a pull-up-to-load list of Message records under a title bar, with one of two row layouts
 * chosen by session type. The host registers an IRemindNoticyVuListener, then calls setSessionType
 * to build the adapter, then feeds pages through addListData. Each pull-up and each row's read-all
 * tap is reported back through that listener. The listener must be registered before
 * setSessionType, because the adapter takes its copy at that moment and rows only get it from the
 * adapter. mData is created in onCreateContentView, passed to whichever adapter is built, and
 * appended to by addListData.
 */
package com.jalderia.teacher.presenter.vu;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.jalderia.teacher.R;
import com.jalderia.teacher.entity.record.Message;
import com.jalderia.teacher.entity.record.SessionType;
import com.jalderia.teacher.presenter.BannerOnePageVu;
import com.jalderia.teacher.presenter.BasePresenterAdapter;
import com.jalderia.teacher.presenter.Vu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the content and banner stubs that BannerOnePageVu supplies; the inherited view field is
 * used to find title bar widgets and to get a Context.
 */
public class RemindNoticeVu extends BannerOnePageVu {
	
	private PullToRefreshListView listView ;
	/**
	 * Backing list handed to the adapter; it only grows through addListData and is never cleared
	 * here.
	 */
	private List<Message> mData ;
	
	/**
	 * Stays null until setSessionType matches one of the two session values, so addListData must
	 * not run before that.
	 */
	private BasePresenterAdapter<Message,?>  adapter;
	/**
	 * Read at each pull-up, but copied into the adapter only when setSessionType runs.
	 */
	private IRemindNoticyVuListener IRemindNoticeVuListener ;
	
	@Override
	public void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.o_pulltorefreshlistview_huise_driver_5);
		// inflate replaces the stub with the layout root, which the cast requires to be a
		// PullToRefreshListView.
		listView = (PullToRefreshListView) contentStub.inflate();
		mData = new ArrayList<Message>();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// Left empty: the mode set below is PULL_FROM_END, so the pull-down gesture is not
			// offered.
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Builds an abbreviated date-and-time string for "now" and shows it as the loading
				// header's last-updated label.
				String label = DateUtils.formatDateTime(listView.getContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// With no listener nothing loads, and the refreshing state lasts until addListData
				// calls onRefreshComplete.
				if(IRemindNoticeVuListener != null){
					IRemindNoticeVuListener.onListViewPullUpToRefresh();
				}
			}
			
		});
		listView.setBackgroundResource(R.color.huise_f3f3f3);
		// Only pulling past the end of the list triggers a refresh, which is the load-more path.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}
    
	@Override
	public void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv);
		bannerStub.inflate();
	}
    
    /**
     * Needs the c_titlebar_l_tv banner inflated by onCreateBannerView, since both ids are looked
     * up inside view.
     */
    public void  setBannerTextAndBackClickListener(String  text , View.OnClickListener  btnBackListener) {
    	TextView titleName = TextView.class.cast(view.findViewById(R.id.ctb_title_label));
		titleName.setText(text);
		view.findViewById(R.id.ctb_btn_back).setOnClickListener(btnBackListener);
	}
    
    /**
     * Appends a page instead of replacing the list, redraws rows, then ends the pull-up state; an
     * empty page still ends it. data must be non-null because addAll throws on null.
     */
    public void addListData(List<Message> data){
    	mData.addAll(data);
    	adapter.notifyDataSetChanged();
    	listView.onRefreshComplete();
    }

    /**
     * sessionType must be non-null. A Notice value builds NoticyAdapter with RemindItemVu rows; a
     * Remind value builds RemindAdapter with NoticyItemVu rows. Any other value leaves the adapter
     * as it was.
     */
    public void  setSessionType(String sessionType){
    	if(sessionType.equals(SessionType.Notice.getValue())){
    		adapter = new NoticyAdapter(mData, view.getContext());
			listView.setAdapter(adapter);
    	}else if(sessionType.equals(SessionType.Remind.getValue())){
    		adapter = new RemindAdapter(mData, view.getContext());
			listView.setAdapter(adapter);
    	}
    	// instanceof is false for a null adapter, so an unmatched first call skips this hand-off.
    	if(adapter instanceof IitemViewListener) {
    		((IitemViewListener)adapter).setIRemindNoticeVuItemListener(IRemindNoticeVuListener);
    	}
    }
    
    
    /**
     * Takes effect for pull-up at once, but rows get it only at the next setSessionType.
     */
    public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener) {
    	this.IRemindNoticeVuListener = listener;
    }
    
    /**
     * Binds each Message into a RemindItemVu and passes the held listener on every bind.
     */
    private static class NoticyAdapter extends BasePresenterAdapter<Message,RemindItemVu> implements IitemViewListener {

    	private IRemindNoticyVuListener itemListener;
    	@Override
		public void setIRemindNoticeVuItemListener(
				IRemindNoticyVuListener listener) {
			itemListener = listener;
		}

		public NoticyAdapter(List<Message> data, Context ctx) {
			super(data, ctx);
		}

		@Override
		protected Class<RemindItemVu> getVuClass() {
			return RemindItemVu.class;
		}

		@Override
		protected void onBindListItemVu(int position) {
			// vu is the inherited row object being bound; setting text and listener each time
			// keeps the row in step with the message at this position.
			vu.setEntity(this.data.get(position));
			vu.setIRemindNoticeVuItemListener(itemListener);
		}

    }
    /**
     * Same flow as NoticyAdapter, but with NoticyItemVu rows.
     */
    private static class RemindAdapter extends BasePresenterAdapter<Message,NoticyItemVu> implements IitemViewListener {

    	private IRemindNoticyVuListener itemListener;

		public RemindAdapter(List<Message> data, Context ctx) {
			super(data, ctx);
		}

		@Override
		protected Class<NoticyItemVu> getVuClass() {
			return NoticyItemVu.class;
		}

		@Override
		protected void onBindListItemVu(int position) {
			vu.setEntity(this.data.get(position));
			vu.setIRemindNoticeVuItemListener(itemListener);
		}

		@Override
		public void setIRemindNoticeVuItemListener(
				IRemindNoticyVuListener listener) {
			this.itemListener = listener;
		}

    }
    
    public static class RemindItemVu implements Vu {
    	private View view;
    	private TextView time;
    	private TextView readAll;
    	private TextView title;
    	private TextView content;
    	IRemindNoticyVuListener itemListener;
		
		@Override
		public void init(LayoutInflater inflater, final ViewGroup container) {
			// attachToRoot is false, so container only supplies layout params and the row is
			// returned through getView.
			view = inflater.inflate(R.layout.item_remind, container, false);
			time =  TextView.class.cast(view.findViewById(R.id.remind_time));
			readAll =  TextView.class.cast(view.findViewById(R.id.remind_click));
			title =  TextView.class.cast(view.findViewById(R.id.remind_title));
			content =  TextView.class.cast(view.findViewById(R.id.remind_content));
		}

		@Override
		public View getView() {
			return view;
		}
		
		public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener) {
			this.itemListener = listener;
		}
		
		/**
		 * Shows content, time and title unchanged. The click listener is replaced on each call and
		 * captures this msg, so a tap reports the message bound most recently. itemListener is
		 * read at click time, and a null listener makes the tap do nothing.
		 */
		public void setEntity(final Message msg){
			content.setText(msg.getMsgContent());
			time.setText(msg.getCreateTime());
			title.setText(msg.getMsgTitle());
			readAll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(itemListener != null){
						itemListener.onReadAllClickListener(msg);
					}
				}
			});
		}
	}
    /**
     * 通知
     */
    public static class NoticyItemVu implements Vu {
    	private View view;
    	private TextView time;
    	private TextView readAll;
    	private TextView title;
    	private TextView content;
		
    	/**
    	 * Set by the adapter on each bind.
    	 */
    	IRemindNoticyVuListener itemListener;

		@Override
		public void init(LayoutInflater inflater, final ViewGroup container) {
			view = inflater.inflate(R.layout.item_noticy, container, false);
			time =  TextView.class.cast(view.findViewById(R.id.noticy_time));
			readAll =  TextView.class.cast(view.findViewById(R.id.noticy_click));
			title =  TextView.class.cast(view.findViewById(R.id.noticy_title));
			content =  TextView.class.cast(view.findViewById(R.id.noticy_content));
		}

		@Override
		public View getView() {
			return view;
		}
		
		public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener) {
			this.itemListener = listener;
		}
		
		public void setEntity(final Message msg){
			content.setText(msg.getMsgContent());
			// Joins the sender name, passed through retIsNotBlank, and the creation time with a
			// tab character.
			time.setText(StringUtils.retIsNotBlank(msg.getSenderName()) + "\t" + msg.getCreateTime());
			// A blank title falls back to a fixed default label.
			title.setText(StringUtils.isBlank(msg.getMsgTitle()) ? "提醒" : msg.getMsgTitle());
			readAll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(itemListener != null){
						itemListener.onReadAllClickListener(msg);
					}
				}
			});
		}
	}
	
	/**
	 * Callbacks the host implements: one for a pull-up load-more request, and one for a row's
	 * read-all tap carrying that row's message.
	 */
	public interface IRemindNoticyVuListener {
		public void onListViewPullUpToRefresh();

		public void onReadAllClickListener(Message msg);
	}
	
	/**
	 * Lets setSessionType hand over the listener without checking which adapter class it built.
	 */
	private interface IitemViewListener {
		public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener);
	}
	
}
