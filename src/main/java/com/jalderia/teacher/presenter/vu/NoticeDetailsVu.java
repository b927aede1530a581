/*
 * Shows one notice: a title bar with a back button as the banner, and below it the notice title, a
 * line with creator, time and notice type, and the body rendered from HTML.
 * setTitleAndBackListener fills the banner, and setEntity fills the content.
 */
package com.jalderia.teacher.presenter.vu;

import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.jalderia.teacher.R;
import com.jalderia.teacher.entity.record.NoticeDetails;
import com.jalderia.teacher.presenter.BannerOnePageVu;
import com.prileria.android.utils.StringUtils;

public class NoticeDetailsVu extends BannerOnePageVu {
	private TextView title;
	private TextView time;
	private TextView content;
	
	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.fragment_noticy_details);
		contentStub.inflate();

		// The ids are looked up from the page root view, which now contains the inflated content.
		title = TextView.class.cast(view.findViewById(R.id.noticy_details_title));
		time = TextView.class.cast(view.findViewById(R.id.noticy_details_time));
		content = TextView.class.cast(view.findViewById(R.id.noticy_details_content));
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_back);
		bannerStub.inflate();
	}

	public void setTitleAndBackListener(String titleText, View.OnClickListener onClickListener) {
		// This relies on the banner layout having been inflated by onCreateBannerView.
		TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(titleText);
		view.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
	}

	public void setEntity(NoticeDetails entity) {
		// A null notice leaves every field showing what it showed before.
		if(entity != null){
			title.setText(entity.getTitle());;
			// Creator name, creation time and notice type are joined with tab characters on one
			// line.
			time.setText(entity.getCreateUserName()+"\t"+entity.getCreateTime()+"\t"+StringUtils.retIsNotBlank(entity.getNoticeTypeName()));
			// Html.fromHtml turns the HTML markup of the content into styled text for the view.
			content.setText(Html.fromHtml(entity.getContent()));
		}
	}

	
}
