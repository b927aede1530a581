/*
 * Update prompt dialog whose title, message, listeners and cancel-button visibility are gathered
 * through chained setters and applied to the views in onCreate. Setters other than
 * setViewBackground only store values, so they must be called before the dialog is first created
 * to take effect.
 */
package com.jalderia.teacher.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalderia.teacher.R;
import com.prileria.layouts.dialogs.FixedWidthDialog;

public class AppUpdateDialog extends FixedWidthDialog {
	private Button updateBtn = null;
	private ImageView cancelBtn = null;
	private TextView titleTV = null;
	private TextView contentTitleTV = null;
	private TextView contentTextTV = null;

	private String titleText;
	private String contentTitle;
	private String contentText;

	private View.OnClickListener updateListener;
	private View.OnClickListener cancelListener;
	private boolean cancelBtnVisibility;

	public AppUpdateDialog(Context context) {
		super(context, R.style.dialog);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_update_dialog);

		updateBtn = (Button) findViewById(R.id.updateBtn);
		cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
		titleTV = (TextView) findViewById(R.id.titleTV);
		contentTitleTV = (TextView) findViewById(R.id.contentTitleTV);
		contentTextTV = (TextView) findViewById(R.id.contentTextTV);

		// A null or empty text leaves the text from the layout in place.
		if (!TextUtils.isEmpty(titleText)) {
			titleTV.setText(titleText);
		}
		if (!TextUtils.isEmpty(contentTitle)) {
			contentTitleTV.setText(contentTitle);
		}
		if (!TextUtils.isEmpty(contentText)) {
			contentTextTV.setText(contentText);
		}
		// INVISIBLE rather than GONE keeps the cancel button's space in the layout.
		if (cancelBtnVisibility) {
			cancelBtn.setVisibility(View.VISIBLE);
		} else {
			cancelBtn.setVisibility(View.INVISIBLE);
		}

		// A listener never set is null here, so the button gets no click handler.
		updateBtn.setOnClickListener(updateListener);
		cancelBtn.setOnClickListener(cancelListener);

	}

	public AppUpdateDialog setTitleText(String titleText) {
		this.titleText = titleText;
		return this;
	}

	public AppUpdateDialog setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
		return this;
	}

	public AppUpdateDialog setContentText(String contentText) {
		this.contentText = contentText;
		return this;
	}

	/**
	 * Unlike the other setters this acts on a view immediately, so it needs the content view to be
	 * set already.
	 */
	public AppUpdateDialog setViewBackground(int id, int backgroundId) {
		findViewById(id).setBackgroundResource(backgroundId);
		return this;
	}

	public AppUpdateDialog setCancelBtnListenter(
			final View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	public AppUpdateDialog setCancelBtnVisiable(
			final boolean cancelBtnVisibility) {
		this.cancelBtnVisibility = cancelBtnVisibility;
		return this;
	}

	public AppUpdateDialog setUpdateBtnListenter(
			final View.OnClickListener updateListener) {
		this.updateListener = updateListener;
		return this;
	}

}
