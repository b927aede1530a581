/*
 * Adds conversation controls to the banner title bar methods: a send button, a callback listener,
 * and ways to append messages as a list or one at a time.
 */
package com.jalderia.teacher.presenter.vu;

import android.view.View;

import com.jalderia.teacher.entity.record.Message;

import java.util.List;

/**
 * What the conversation page offers its presenter.
 */
public interface IConversationFragmentVuListener extends IBannerOnePageListener {

    void setIConversationVuListener(ConversationFragmentVu.IConversationVuListener listener);

    void setSendBtnClickListener(View.OnClickListener clickListener);

    void addListData(List<Message> data, boolean keep);

    void addData(Message data);

}
