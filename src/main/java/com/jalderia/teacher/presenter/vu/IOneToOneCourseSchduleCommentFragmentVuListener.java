package com.jalderia.teacher.presenter.vu;

import android.view.View;

import com.jalderia.teacher.entity.record.Message;

/**
 * What the course comment page offers its presenter.
 */
public interface IOneToOneCourseSchduleCommentFragmentVuListener {

    void setOnSendBtnClickListener(View.OnClickListener onClickListener);

    String getSendContent();

    void addData(Message data);

    void clearEditText();

}
