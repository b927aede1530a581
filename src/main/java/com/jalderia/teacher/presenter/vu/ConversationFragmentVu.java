/*
 * Shows a chat conversation as a pull-to-refresh list with a text box and one send button whose
 * role follows the box's contents. While the box is empty the button opens a photo-source dialog;
 * once text is typed it hands the text to the registered IConversationVuListener and clears the
 * box. The list, its adapter and the add methods all share mData: addListData prepends older
 * messages fetched after a pull-down, and addData appends a new one, each followed by a redraw.
 * Each row is a MessageVu that picks a left or right, text or image layout from the message's type
 * and sender. onCreateContentView must run before any list or send method, since it creates the
 * views and mData.
 */
package com.jalderia.teacher.presenter.vu;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalderia.teacher.R;
import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.entity.record.Message;
import com.jalderia.teacher.presenter.BannerOnePageVu;
import com.jalderia.teacher.presenter.BasePresenterStatusAdapter;
import com.jalderia.teacher.presenter.VuStatus;
import com.jalderia.teacher.security.RememberMe;
import com.jalderia.teacher.utils.MessageDateTypeEnum;
import com.jalderia.teacher.widgets.SelectPhotowayDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.layouts.widgets.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ConversationFragmentVu extends BannerOnePageVu implements IConversationFragmentVuListener {
	
	/**
	 * Callbacks to the presenter: a pull-down on the list, the photo-source listener the image
	 * dialog needs, and text the user chose to send.
	 */
	public static interface IConversationVuListener {
		void onListViewPullUpToRefresh();
		SelectPhotowayDialog.ISelectPhotowayListener onGetISelectPhotowayListener();
		void onSendTextDataListener(String text);
	}
	
	/**
	 * May stay null; every use below checks it, so without a listener pulls and send clicks do
	 * nothing.
	 */
	private IConversationVuListener iConversationVuListener;
	@Override
	public void setIConversationVuListener(IConversationVuListener listener){
		this.iConversationVuListener = listener;
	}

	private EditText editText;
	private Button sendDataBtn;
	private PullToRefreshListView listView;
	private List<Message> mData;
	private MessageAdapter adapter;
	
	public PullToRefreshListView getListView() {
		return listView;
	}

	@Override
	public void setSendBtnClickListener(View.OnClickListener clickListener) {
		// A View keeps a single click listener, so this replaces sendDataBtnClickListener set in
		// onCreateContentView, and with it the text/image switching.
		view.findViewById(R.id.btn_send).setOnClickListener(clickListener);
	}
	
	/**
	 * Starts as IMAGE because the text box starts empty.
	 */
	private MessageDateTypeEnum sendDataType = MessageDateTypeEnum.IMAGE;
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Any non-empty text, even one space, switches to TEXT; deleting the last character
			// switches back to IMAGE.
			if ( s.toString().length() > 0 ) {
				sendDataType = MessageDateTypeEnum.TEXT;
				sendDataBtn.setText("发送");
			} else {
				sendDataType = MessageDateTypeEnum.IMAGE;
				sendDataBtn.setText("图片");
			}
		}
	};
	
	private View.OnClickListener sendDataBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// IMAGE opens a photo-source dialog built around the presenter's listener; TEXT sends
			// the box's text unchanged.
			switch (sendDataType) {
			case IMAGE:
				if (iConversationVuListener != null) {
					SelectPhotowayDialog dialogt = new SelectPhotowayDialog(listView.getContext(), iConversationVuListener.onGetISelectPhotowayListener());
					dialogt.show();
				}
				break;
			case TEXT:
				if (iConversationVuListener != null) {
					iConversationVuListener.onSendTextDataListener(editText.getText().toString());
					// Clearing the box fires afterTextChanged with empty text, which resets the
					// button label; the type is also set back to IMAGE below.
					editText.getEditableText().clear();
					editText.setText("");
					sendDataType = MessageDateTypeEnum.IMAGE;
				}
				break;
			}
		}
	};

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.fragment_conversation_layout);
		contentStub.inflate();
		// view is the page root held by the base class; the stub must be inflated first or these
		// lookups find nothing.
		listView = PullToRefreshListView.class.cast(view.findViewById(R.id.listview));
		editText = EditText.class.cast(view.findViewById(R.id.et_sendmessage));
		editText.addTextChangedListener(textWatcher);
		// The same list is handed to the adapter below, so addListData and addData change what the
		// adapter shows.
		mData = new ArrayList<Message>();
		sendDataBtn = Button.class.cast(view.findViewById(R.id.btn_send));
		sendDataBtn.setOnClickListener(sendDataBtnClickListener);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Shows the pull time as a short date and time in the last-updated label before
				// asking the presenter for more messages.
				String label = DateUtils.formatDateTime(listView.getContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				if (iConversationVuListener != null) {
					iConversationVuListener.onListViewPullUpToRefresh();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		listView.setBackgroundColor(0xfff0f0e0);
		// Only pulling from the top is enabled, so onPullDownToRefresh is the callback a gesture
		// drives.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new MessageAdapter(mData, view.getContext());
		listView.setAdapter(adapter);
	}

	/**
	 * Adapts mData to MessageVu rows; the base class creates the vu from getVuClass, and this
	 * binds each position's message to it.
	 */
	private static class MessageAdapter extends
			BasePresenterStatusAdapter<Message, MessageVu> {

		public MessageAdapter(List<Message> data, Context ctx) {
			super(data, ctx);
		}

		@Override
		protected Class<MessageVu> getVuClass() {
			return MessageVu.class;
		}

		@Override
		protected void onBindListItemVu(int position) {
			vu.setEntity(getItem(position));
		}

	}

	public static class MessageVu implements VuStatus<Message> {

		private View convertView;

		private View tvContent;

		private TextView tvUserName;

		private TextView tvSendTime;

		private CircleImageView ivHead;

		@Override
		public void init(LayoutInflater inflater, ViewGroup container, Message t) {
			// Requires a TEXT or IMAGE message; otherwise convertView stays unset and the lookups
			// below fail. Messages sent by the current user use the right-hand layouts; without a
			// signed-in principal the remembered teacher id tells them apart.
			String ownId;
			try {
				ownId = ((TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal()).getMobileUserId();
			} catch (NullPointerException e) {
				ownId = RememberMe.get().getTeacherId();
			}
			// The layout depends on type and sender: a TEXT message whose sender id differs from
			// ownId gets chatting_item_msg_text_left, one matching it the right-hand variant.
			if (t.getDataTypeValue().equals(MessageDateTypeEnum.TEXT.value())) {
				if (ownId.equals(t.getSenderId()))
					convertView = inflater.inflate(
							R.layout.chatting_item_msg_text_right, container, false);
				else
					convertView = inflater.inflate(
							R.layout.chatting_item_msg_text_left, container, false);
				tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			} else if (t.getDataTypeValue().equals(MessageDateTypeEnum.IMAGE.value())) {
				if (ownId.equals(t.getSenderId()))
					convertView = inflater.inflate(
							R.layout.chatting_item_msg_image_right, container, false);
				else
					convertView = inflater.inflate(
							R.layout.chatting_item_msg_image_left, container, false);
				// Image layouts reuse the tv_chatcontent id for an ImageView, which is why
				// tvContent is typed as View.
				tvContent = (ImageView) convertView.findViewById(R.id.tv_chatcontent);
			}

			ivHead = CircleImageView.class.cast(convertView
					.findViewById(R.id.iv_userhead));
			tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
		}

		@Override
		public View getView() {
			return convertView;
		}

		@Override
		public void setEntity(Message t) {
			tvSendTime.setText(t.getCreateTime());
			tvUserName.setText(t.getSenderName());
			if(t.getDataTypeValue().equals(MessageDateTypeEnum.TEXT.value())){
				// The instanceof checks leave the content untouched when this row's view was built
				// for the other message type.
				if (tvContent instanceof TextView)
					TextView.class.cast(tvContent).setText(t.getMsgContent());
			} else {
				if (tvContent instanceof ImageView) {
					// An id of "id_flag" has its content loaded as given with default options;
					// other image content goes through AccessServer.picConversation and is cached
					// on disk.
					if (t.getId().equals("id_flag")) {
						DisplayImageOptions options = new DisplayImageOptions.Builder().build();
						ImageLoader.getInstance().displayImage(t.getMsgContent(), ImageView.class.cast(tvContent), options);
					} else {
						// A blank image reference returns here, before the sender's avatar below
						// is loaded.
						if (StringUtils.isBlank(t.getMsgContent())) {
							return;
						}
						ImageLoader.getInstance().displayImage(AccessServer.picConversation(t.getMsgContent()), ImageView.class.cast(tvContent), RememberMe.CACHE_ONDISK_OPTIONS);
					}
				}
			}
			// The avatar address is built from the sender id alone.
			ImageLoader.getInstance().displayImage(
					AccessServer.picSmallAppend(t.getSenderId()), ivHead,
					RememberMe.CACHE_ONDISK_OPTIONS);
		}
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv);
		bannerStub.inflate();

	}

	@Override
	public void setBackBtnClickListener(View.OnClickListener backClickListener,
			int textResId) {
		// textResId is ignored; only the listener is set.
		view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);

	}

	@Override
	public void setTitleLable(int textResId, String textStr) {
		// Only textStr is shown; textResId is ignored.
		TextView.class.cast(view.findViewById(R.id.ctb_title_label))
				.setText(textStr);
	}

	/**
	 * Does nothing; no function button is wired on this page.
	 */
	@Override
	public void setFuncBtnClickListener(View.OnClickListener funcClickListener,
			int textResId) {
	}

	@Override
	public void addListData(List<Message> data, boolean keep) {
		// Inserts at index 0, so a batch keeps its order and lands above the messages already
		// shown. keep true pins the list to the bottom; false turns that off and jumps to the
		// first row.
		mData.addAll(0, data);
		if (keep)
			listView.getRefreshableView().setTranscriptMode(
					ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		else {
			listView.getRefreshableView().setTranscriptMode(
					ListView.TRANSCRIPT_MODE_DISABLED);
			listView.getRefreshableView().setSelection(0);
		}
		adapter.notifyDataSetChanged();
		// Ends the pull-down indicator started by onPullDownToRefresh.
		listView.onRefreshComplete();
	}
	
	@Override
	public void addData(Message data) {
		// Appends at the end, the newest position, then redraws.
		if (mData.add(data)) {
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(listView.getContext(), "发生错误", Toast.LENGTH_SHORT).show();
		}
	}
}
