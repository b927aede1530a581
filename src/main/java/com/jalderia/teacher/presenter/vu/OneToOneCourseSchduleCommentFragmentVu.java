/*
 * Comment thread for one course: a message list with an empty-state tip, an input box and a send
 * button. The host sets the whole thread with setData, reads the typed text with getSendContent,
 * appends a sent message with addData and then calls clearEditText. The send button's click
 * handling comes entirely from the host through setOnSendBtnClickListener. Each row picks its
 * layout when it is created, by comparing the current user's id with the message sender's id.
 */
package com.jalderia.teacher.presenter.vu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalderia.teacher.R;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.security.RememberMe;
import com.jalderia.teacher.entity.record.Message;
import com.jalderia.teacher.presenter.BasePresenterStatusAdapter;
import com.jalderia.teacher.presenter.BaseVuImp;
import com.jalderia.teacher.presenter.BaseVuStatus;
import com.jalderia.teacher.utils.ISetData;
import com.prileria.android.security.SecurityContextHolder;

import java.util.ArrayList;
import java.util.List;

public class OneToOneCourseSchduleCommentFragmentVu extends BaseVuImp implements ISetData<List<Message>>, IOneToOneCourseSchduleCommentFragmentVuListener {

    private TextView empty_tips_textview;
	private LinearLayout empty_tips_linearlayout;
	
    private ListView listview;
    /**
     * Passed to the adapter in initView; addData appends to this list directly and getData returns
     * it.
     */
    private List<Message> mData = new ArrayList<>();
    private CommentAdapter adapter;

    private EditText contentEdit;
    private Button sendBtn;

    @Override
    public void initView() {
    	empty_tips_textview = TextView.class.cast(view.findViewById(R.id.empty_tips_textview));
    	empty_tips_linearlayout = LinearLayout.class.cast(view.findViewById(R.id.empty_tips_linearlayout));
    	listview = ListView.class.cast(view.findViewById(R.id.listview));
        // The adapter is built here, so every other method in this class needs initView to have
        // run first.
        adapter = new CommentAdapter(mData, listview.getContext());
        listview.setAdapter(adapter);

        contentEdit = EditText.class.cast(view.findViewById(R.id.fragment_coursecomment_content_edit));
        sendBtn = Button.class.cast(view.findViewById(R.id.fragment_coursecomment_send_btn));
        
    }

    @Override
	public void setData(List<Message> data) {
    	// data must not be null. An empty list shows the tip text and keeps the earlier rows in
    	// the adapter.
    	if(data.isEmpty()){
    		listview.setVisibility(View.GONE);
    		empty_tips_textview.setText("暂无课程评论");
        	empty_tips_linearlayout.setVisibility(View.VISIBLE);
    	}else{
    		empty_tips_linearlayout.setVisibility(View.GONE);
        	listview.setVisibility(View.VISIBLE);
        	// Clearing and then refilling the adapter's list makes setData replace the thread
        	// instead of appending to it.
        	adapter.getData().clear();
        	adapter.getData().addAll(data);
            adapter.notifyDataSetChanged();
    	}
        
    }

    @Override
    public List<Message> getData() {
        return mData;
    }

    @Override
    public int getResouceId() {
        return R.layout.fragment_course_comment_listview_with_empty_tips;
    }


    @Override
    public void setOnSendBtnClickListener(View.OnClickListener onClickListener) {
        sendBtn.setOnClickListener(onClickListener);
    }

    @Override
    public String getSendContent() {
        // Returns the raw input text, untrimmed; it may be empty.
        return contentEdit.getText().toString();
    }

    @Override
    public void addData(Message data) {
        // Appending also hides the empty tip and shows the list, so the first comment in an empty
        // thread becomes visible at once.
        if (mData.add(data)){
        	empty_tips_linearlayout.setVisibility(View.GONE);
        	listview.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }else{
            Toast.makeText(listview.getContext(), "发生错误",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void clearEditText() {
        // Clears the Editable in place, so the same EditText and its listeners stay in use.
        contentEdit.getText().clear();
    }

    /**
     * Row views come from BasePresenterStatusAdapter; its init receives the Message, so each row
     * can choose its layout per item.
     */
    private static class CommentAdapter   extends BasePresenterStatusAdapter<Message,CommentItemVu> {

        public CommentAdapter(List<Message> data, Context ctx) {
            super(data, ctx);
        }

        @Override
        protected Class<CommentItemVu> getVuClass() {
            return CommentItemVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // vu is the row being bound; its text is refreshed from the message at this position.
            vu.setEntity(getItem(position));
        }

    }

    /**
     * Has two layouts that share the same three view ids, so the lookups after inflation work for
     * either one.
     */
    public static class CommentItemVu extends BaseVuStatus<Message> {

        private TextView sendContent;
        private TextView sendTime;
        private TextView sendUserName;


        @Override
        public void init(LayoutInflater inflater, ViewGroup container, Message t) {
            // own messages and others' messages use different layouts
            String mobileUserId;
            try {
                // The principal from the security context is cast to TeacherUser; a null anywhere
                // on that chain falls through to the catch.
                mobileUserId = ((TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal()).getMobileUserId();
            } catch (NullPointerException e) {
                mobileUserId = RememberMe.get().getTeacherId();
            }
            // Without a signed-in principal the remembered teacher id is used, as for the
            // requests. The sender id may be null and then picks the other layout.
            if (mobileUserId.equals(t.getSenderId())) {
                view = inflater.inflate(R.layout.item_course_comment_wo, container, false);
            }else{
                view = inflater.inflate(R.layout.item_course_comment_student, container, false);
            }
            sendUserName = TextView.class.cast(view.findViewById(R.id.item_course_comment_name));
            sendTime = TextView.class.cast(view.findViewById(R.id.item_course_comment_time));
            sendContent = TextView.class.cast(view.findViewById(R.id.item_course_comment_content));

        }

        @Override
        public void setEntity(Message t) {
            // Fills the time, content and sender name; the layout itself was already fixed in
            // init.
            sendTime.setText(t.getCreateTime());
            sendContent.setText(t.getMsgContent());
            sendUserName.setText(t.getSenderName());
        }

    }
}
