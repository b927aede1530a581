/*
 * Builds the user-center screen. It inflates fragment_user, fills six labelled info rows from
 * ViewStubs, finds a circular avatar view, and then shows a TeacherUser's fields and loads the
 * avatar from the server. init must run first, because every setter uses view, the row delegates
 * or imageView that it assigns. Each row builder inflates one stub with info_item_layout_1, wraps
 * it in an InfoItemDelegate, sets its title and borders, and returns this so initView can chain
 * the builders. The host supplies click handlers for the logout and setting buttons.
 */
package com.jalderia.teacher.presenter.vu;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.jalderia.teacher.R;
import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.presenter.Vu;
import com.jalderia.teacher.security.RememberMe;
import com.jalderia.teacher.widgets.InfoItemDelegate;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.widgets.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户中心
 */
public class UserFragmentVu implements Vu {

	/**
	 * Root of fragment_user; null until init.
	 */
	private View view;
	/**
	 * Scratch reference reused by every row builder; after initView it holds only the last stub.
	 */
	private ViewStub viewStub;
	
	private CircleImageView imageView;
	
	/** 姓名 */
	private InfoItemDelegate<TextView> name;
	/** 职位 */
	private InfoItemDelegate<TextView> position;
	/** 所属校区 */
	private InfoItemDelegate<TextView> campus;
	/** 办公室电话*/
	private InfoItemDelegate<TextView> officeTell;
	/** 手机号*/
	private InfoItemDelegate<TextView> mobileTellNumber;
	/** 组织结构*/
	private InfoItemDelegate<TextView> organizationalStructure;
	
	
	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false, so the host attaches the root it gets from getView.
		view = inflater.inflate(R.layout.fragment_user, container, false);
		initView();
	}
	@Override
	public View getView() {
		return view;
	}
	/**
	 * Needs init first, since view is null before that.
	 */
	public void setLougoutListener(View.OnClickListener onclickListener){
		view.findViewById(R.id.logout).setOnClickListener(onclickListener);
	}
	
	public void setPicImageBitmap(Bitmap bitmap){
		imageView.setImageBitmap(bitmap);
	}
	
	private void initView(){
		// Runs once per inflated root: inflate removes each stub from the hierarchy, so a second
		// lookup of the same id finds nothing.
		initName().
		initPositon().
		initCampus().
		initOfficeTell().
		initMobileNumber().
		initOrganizationalStructure();
		
        // Looked up after the rows; setEntity and setPicImageBitmap both need it.
        imageView = CircleImageView.class.cast(view.findViewById(R.id.fragment_user_circleimageview));
	}
	
	private UserFragmentVu initName(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_user_viewstub_name));
		viewStub.setLayoutResource(R.layout.info_item_layout_1);
		
		name = new InfoItemDelegate<TextView>(viewStub.inflate());
		name.title(R.string.fragment_user_infomenuitem_name);
		// The name row passes 12 as the first setBorders argument, where the other rows pass 8;
		// the stroke value 2 and the com_border color are the same for all rows.
		name.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
		name.setBorderBottomPaddingLeft(30);
		return this;
	}
	private UserFragmentVu initPositon(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_user_viewstub_postion));
		viewStub.setLayoutResource(R.layout.info_item_layout_1);
		
		position = new InfoItemDelegate<TextView>(viewStub.inflate());
		position.title(R.string.fragment_user_infomenuitem_positon);
		position.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		position.setBorderBottomPaddingLeft(30);
		return this;
	}
	private UserFragmentVu initCampus(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_user_viewstub_campus));
		viewStub.setLayoutResource(R.layout.info_item_layout_1);
		
		campus = new InfoItemDelegate<TextView>(viewStub.inflate());
		campus.title(R.string.fragment_user_infomenuitem_campus);
		campus.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		campus.setBorderBottomPaddingLeft(30);
		return this;
	}
	private UserFragmentVu initOfficeTell(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_user_viewstub_officenumber));
		viewStub.setLayoutResource(R.layout.info_item_layout_1);
		
		officeTell = new InfoItemDelegate<TextView>(viewStub.inflate());
		officeTell.title(R.string.fragment_user_infomenuitem_officeTell);
		officeTell.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		officeTell.setBorderBottomPaddingLeft(30);
		return this;
	}
	private UserFragmentVu initMobileNumber(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_user_viewstub_mobile));
		viewStub.setLayoutResource(R.layout.info_item_layout_1);
		
		mobileTellNumber = new InfoItemDelegate<TextView>(viewStub.inflate());
		mobileTellNumber.title(R.string.fragment_user_infomenuitem_mobileTellNumber);
		mobileTellNumber.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		mobileTellNumber.setBorderBottomPaddingLeft(30);
		return this;
	}
	/**
	 * Unlike the other five rows, this one sets no bottom-border left padding, so it keeps the
	 * delegate's default.
	 */
	private UserFragmentVu initOrganizationalStructure(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_user_viewstub_organizationalstructure));
		viewStub.setLayoutResource(R.layout.info_item_layout_1);
		
		organizationalStructure = new InfoItemDelegate<TextView>(viewStub.inflate());
		organizationalStructure.title(R.string.fragment_user_infomenuitem_organizationalStructure);
		organizationalStructure.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		
		return this;
	}
	
	/**
	 * user must be non-null, and each text goes through retIsNotBlank before display. Office and
	 * mobile rows both read getContact, and campus and organization rows both read
	 * getOrganizationName, so each pair shows the same value.
	 */
	public void setEntity(TeacherUser user){
		name.value(StringUtils.retIsNotBlank(user.getName()));
		position.value(StringUtils.retIsNotBlank(user.getRoleName()));
		campus.value(StringUtils.retIsNotBlank( user.getOrganizationName()));
		officeTell.value(StringUtils.retIsNotBlank(user.getContact()));
		mobileTellNumber.value(StringUtils.retIsNotBlank(user.getContact()));
		organizationalStructure.value(StringUtils.retIsNotBlank(user.getOrganizationName()));
		
		// The avatar URL is built from the mobile user id by AccessServer.picMIDAppend, and
		// ImageLoader loads it asynchronously into imageView using the shared RememberMe options.
		ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(user.getMobileUserId()), imageView, RememberMe.UserCenteroptions);
	}
	
	/**
	 * Needs init first, like the logout setter.
	 */
	public void setSettingOnclickListener(View.OnClickListener settingClickListener){
		view.findViewById(R.id.fragment_user_setting).setOnClickListener(settingClickListener);
	}
	
}
