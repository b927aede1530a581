package com.jalderia.teacher.presenter.vu;

import android.view.View;

/**
 * Title bar of a banner page: back button, title label and function button.
 */
public interface IBannerOnePageListener {

    void setBackBtnClickListener(View.OnClickListener backClickListener, int textResId);

    void setTitleLable(int textResId, String textStr);

    void setFuncBtnClickListener(View.OnClickListener funcClickListener, int textResId);

}
