/*
 * Shows one course-material image under a banner with a back button and a title label.
 * onCreateBannerView keeps both banner views in fields, so the back and title setters work only
 * after it has run. displayImage loads a URI into the bordered image view through the shared
 * ImageLoader and reports progress to the given listener.
 */
package com.jalderia.teacher.presenter.vu;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.jalderia.teacher.R;
import com.jalderia.teacher.presenter.BannerOnePageVu;
import com.prileria.layouts.BorderImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 查看课件ImageView
 */
public class CourseImageFragmentVu extends BannerOnePageVu implements IBannerOnePageListener {
	
	private BorderImageView imageView;
	private TextView back, lable;

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.o_borderimageview);
		View view = contentStub.inflate();
		imageView = BorderImageView.class.cast(view.findViewById(R.id.imageview));
	}
	
	public void displayImage(String uri, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(uri, imageView, listener);
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv);
		View view = bannerStub.inflate();
		back = TextView.class.cast(view.findViewById(R.id.ctb_btn_back));
		lable = TextView.class.cast(view.findViewById(R.id.ctb_title_label));
	}

	@Override
	public void setBackBtnClickListener(View.OnClickListener backClickListener, int textResId) {
		// textResId is ignored; only the listener is set.
		back.setOnClickListener(backClickListener);
	}

	@Override
	public void setTitleLable(int textResId, String textstr) {
		// Only textstr is shown; textResId is ignored.
		lable.setText(textstr);
	}
	
	/**
	 * nouse
	 */
	@Override
	public void setFuncBtnClickListener(View.OnClickListener funcClickListener, int textResId) {
		
	}

}
