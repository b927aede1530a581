/*
 * Builds and fills a one-to-one course detail screen. Each info row comes from a ViewStub in
 * fragment_course_onetoonedetails, which is inflated and wrapped in a delegate that holds a title
 * and a value view. initView must run first, because it inflates the fixed rows and finds the name
 * label and button that setEntity and the button setters use. The sjks row is inflated separately
 * by initSjks, which must run before setSjks or setSjksItemOnClick. setEntity copies a
 * CourseDetails into the rows, and the IVuViewListener later receives that same object when the
 * loaded photo row is clicked.
 */
package com.jalderia.teacher.presenter.vu;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalderia.teacher.R;
import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.course.CourseDetails;
import com.jalderia.teacher.presenter.BaseVuImp;
import com.jalderia.teacher.utils.NumberValidationUtils;
import com.jalderia.teacher.widgets.InfoItemDelegate;
import com.jalderia.teacher.widgets.InfoItemViewDelegate;
import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 一对一课程详情
 * 
 * 
 */
public class OneToOneCourseSchduleDetailsFragmentVu extends BaseVuImp {
	private Button btn;
	private InfoItemDelegate<TextView> sksj;
	private InfoItemDelegate<TextView> jhks;
	private InfoItemViewDelegate<ImageView> pzqm;
	private InfoItemDelegate<TextView> xs;
	private InfoItemDelegate<TextView> ls;
	private InfoItemDelegate<TextView> kczt;
	private InfoItemDelegate<TextView> xg;
	/**
	 * This stays null until initSjks runs; both styles assign an InfoItemDelegate<TextView>.
	 */
	private InfoItemDelegate<? extends TextView> sjks;
	private TextView lable;
	/**
	 * Each init method overwrites this with the stub it is inflating, so after setup it refers
	 * only to the last stub handled.
	 */
	private ViewStub viewStub;
	private IVuViewListener viewListener;
	
	public static enum SjksViewStyle{
		INPUT,READ;
	}
	/**
	 * Read at click time rather than when the handler is attached, so it may be set before or
	 * after setEntity.
	 */
	public interface IVuViewListener {
		void onPzqmItemClickListener(CourseDetails vo);
	}

	public IVuViewListener getViewListener() {
		return viewListener;
	}

	public void setViewListener(IVuViewListener viewListener) {
		this.viewListener = viewListener;
	}

	public int getResouceId() {
		return R.layout.fragment_course_onetoonedetails;
	}

	public void initView() {
		// Each init returns this so the calls can chain. A ViewStub can be inflated only once, so
		// initView must run only once per view; initSjks is not part of this chain.
		initSksj().initJhks().initXs().initLs().initXg().initPzqm().initCkzt();
		lable = (TextView) view.findViewById(R.id.coursedetails_name);
		btn = (Button) view.findViewById(R.id.coursedetails_btn);
	}
	
	/**
	 * The unit is appended only when NumberValidationUtils.isDecimal accepts the text; any other
	 * string is shown as given.
	 */
	public void setSjks(String planhours){
		if(NumberValidationUtils.isDecimal(planhours)){
			planhours = planhours + "课时";
		}
		sjks.value(planhours);
	}

	public void setEntity(final CourseDetails vo) {
		lable.setText(StringUtils.retIsNotBlank(vo.getProductName()));
		// The tab is appended before retIsNotBlank sees the value, so that argument is never
		// empty, and a null date becomes the text null followed by the tab.
		sksj.value(StringUtils.retIsNotBlank(vo.getCourseDate() + "\t") + vo.getCourseTime());
		 
		// Concatenating with an empty string turns planHours into text before the check; the unit
		// is appended outside the call, so it is always shown.
		jhks.value(StringUtils.retIsNotBlank("" + vo.getPlanHours()) + "课时");
		xs.value(StringUtils.retIsNotBlank(vo.getStudentName()));
		ls.value(StringUtils.retIsNotBlank(vo.getTeacherName()));
		xg.value(StringUtils.retIsNotBlank(vo.getStudyManagerName()));
		kczt.value(StringUtils.retIsNotBlank(vo.getCourseStatusName()));
		// If the load fails, the takephoto drawable is shown in the photo row; the image is not
		// kept in the disk cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail( lable.getContext().getResources().getDrawable(R.drawable.takephoto))				
				.cacheOnDisk(false)
				.build();
		
		ImageLoader.getInstance().displayImage(AccessServer.picAttend(
				AccessServer.AttendStyle.OneToOne, vo.getCourseId()),
				pzqm.getView(), options, new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {
					}

					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					// The click handler is attached only after a successful load, so a failed or
					// cancelled load gets no handler from this code.
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						pzqm.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (viewListener != null) {
									viewListener.onPzqmItemClickListener(vo);
								}
							}
						});
					}

					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	/**
	 * 上课时间
	 * 
	 * @return
	 */
	private OneToOneCourseSchduleDetailsFragmentVu initSksj() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sksj));
		viewStub.setLayoutResource(R.layout.info_item_layout_1);
		// This local shadows the field named view, which is why the resources below are read
		// through this.view.
		View view = viewStub.inflate();
		sksj = new InfoItemDelegate<TextView>(view);
		sksj.title("上课时间");
		sksj.color(R.color.huise_f3f3f3);
		sksj.setBorders(12, 2, this.view.getResources().getColor(R.color.com_border));
		sksj.setBorderBottomPaddingLeft(30);
		// LinearLayout.LayoutParams takes pixels: full width, a fixed height of 106 and a top
		// margin of 36, used only for this row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 106);
		params.setMargins(0, 36, 0, 0);
		sksj.setLayoutParams(params);
		return this;
	}

	/**
	 * 计划课时
	 * 
	 * @return
	 */
	private OneToOneCourseSchduleDetailsFragmentVu initJhks() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_jhks));
		viewStub.setLayoutResource(R.layout.info_item_layout_1);
		View view = viewStub.inflate();
		jhks = new InfoItemDelegate<TextView>(view);
		jhks.color(R.color.huise_f3f3f3);
		jhks.title("计划课时");
		jhks.setBorders(8, 2, this.view.getResources().getColor(R.color.com_border));
		jhks.setBorderBottomPaddingLeft(30);
		return this;
	}
	
	/**
	 * 实际课时
	 * @param style
	 * @return
	 */
	public OneToOneCourseSchduleDetailsFragmentVu initSjks(final SjksViewStyle style){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sjks));
		if(style == SjksViewStyle.INPUT){
			viewStub.setLayoutResource(R.layout.info_item_layout_1);
			View view = viewStub.inflate();
			sjks = new InfoItemDelegate<TextView>(view);
			sjks.valueView().setHint("请输入实际课时");
			Drawable drawable = viewStub.getContext().getResources().getDrawable(R.drawable.arrow);
			// setCompoundDrawables draws with the drawable's current bounds, so they are set to
			// its minimum size first; without this the arrow would have zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			sjks.valueView().setCompoundDrawables(null, null, drawable, null);
		}else if(style == SjksViewStyle.READ){
			viewStub.setLayoutResource(R.layout.info_item_layout_1);
			View view = viewStub.inflate();
			sjks = new InfoItemDelegate<TextView>(view);
		}		
		sjks.title("实际课时");
		sjks.color(R.color.huise_f3f3f3);
		sjks.setBorders(8, 2, this.view.getResources().getColor(R.color.com_border));
		sjks.setBorderBottomPaddingLeft(30);
		return this;
	}
	
	/**
	 * Requires initSjks to have run; returns this for chaining.
	 */
	public OneToOneCourseSchduleDetailsFragmentVu setSjksItemOnClick(View.OnClickListener clickListener){
		sjks.setOnClickListener(clickListener);
		return this;
	}

	/**
	 * 学生
	 * 
	 * @return
	 */
	private OneToOneCourseSchduleDetailsFragmentVu initXs() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_xs));
		viewStub.setLayoutResource(R.layout.info_item_layout_1);
		View view = viewStub.inflate();
		xs = new InfoItemDelegate<TextView>(view);
		xs.title("学生");
		xs.color(R.color.huise_f3f3f3);
		xs.setBorders(8, 2, this.view.getResources().getColor(R.color.com_border));
		xs.setBorderBottomPaddingLeft(30);
		return this;
	}

	/**
	 * 老师
	 * 
	 * @return
	 */
	private OneToOneCourseSchduleDetailsFragmentVu initLs() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_ls));
		viewStub.setLayoutResource(R.layout.info_item_layout_1);
		View view = viewStub.inflate();
		ls = new InfoItemDelegate<TextView>(view);
		ls.color(R.color.huise_f3f3f3);
		ls.title("老师");
		ls.setBorders(8, 2, this.view.getResources().getColor(R.color.com_border));
		ls.setBorderBottomPaddingLeft(30);
		return this;
	}

	/**
	 * 学管
	 * 
	 * @return
	 */
	private OneToOneCourseSchduleDetailsFragmentVu initXg() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_xg));
		viewStub.setLayoutResource(R.layout.info_item_layout_1);
		View view = viewStub.inflate();
		xg = new InfoItemDelegate<TextView>(view);
		xg.title("学管");
		xg.color(R.color.huise_f3f3f3);
		xg.setBorders(8, 2, this.view.getResources().getColor(R.color.com_border));
		xg.setBorderBottomPaddingLeft(30);
		return this;
	}

	/**
	 * 拍照签名
	 * 
	 * @return
	 */
	private OneToOneCourseSchduleDetailsFragmentVu initPzqm() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_pzqm));
		viewStub.setLayoutResource(R.layout.info_item_layout_8);
		View view = viewStub.inflate();
		pzqm = new InfoItemViewDelegate<ImageView>(view);
		pzqm.title("拍照签名");
		pzqm.color(R.color.huise_f3f3f3);
		pzqm.setBorders(8, 2, this.view.getResources().getColor(R.color.com_border));
		return this;
	}

	public InfoItemViewDelegate<ImageView> getPzqmItem() {
		return pzqm;
	}

	/**
	 * 课程状态
	 * 
	 * @return
	 */
	private OneToOneCourseSchduleDetailsFragmentVu initCkzt() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_kqzt));
		viewStub.setLayoutResource(R.layout.info_item_layout_1);
		View view = viewStub.inflate();
		kczt = new InfoItemDelegate<TextView>(view);
		kczt.title("课程状态");
		kczt.color(R.color.huise_f3f3f3);
		kczt.setBorders(8, 2, this.view.getResources().getColor(R.color.com_border));
		return this;
	}

	/**
	 * bg is a drawable resource id, and the text colour is always the wffffff colour resource,
	 * whatever the arguments are.
	 */
	public void setBtnColorAndSize(int bg, String txt, boolean clickAble) {
		btn.setText(txt);
		btn.setBackgroundResource(bg);
		btn.setEnabled(clickAble);
		btn.setTextColor(view.getResources().getColor(R.color.wffffff));
	}

	public void setBtnOnClickListener(View.OnClickListener onclickListener) {
		btn.setOnClickListener(onclickListener);
	}

	/**
	 * Unlike setBtnColorAndSize, bg here is a colour value passed to setBackgroundColor, not a
	 * resource id. gone is a View visibility constant such as View.GONE or View.VISIBLE.
	 */
	public void setBtnEnableAndBackGround(boolean clickAble,
			int bg, int gone) {
		btn.setEnabled(clickAble);
		btn.setBackgroundColor(bg);
		btn.setVisibility(gone);
	}
}
