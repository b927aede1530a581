/*
 * Wraps one menu row view, giving chained setters for its visibility, click handling and title
 * text found at R.id.menu_item_txt. Subclasses add more child views taken from the same row.
 */
package com.jalderia.teacher.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalderia.teacher.R;
import com.prileria.layouts.BorderLinearLayout;
import com.prileria.layouts.BorderRelativeLayout;

public class DelegateMenuItemBase {
	protected View parentView;
	private TextView tvTitle;

	public DelegateMenuItemBase(View view) {
		parentView = view;
		// The cast throws ClassCastException if the view at that id is not a TextView.
		tvTitle = TextView.class.cast(view.findViewById(R.id.menu_item_txt));
	}

	public DelegateMenuItemBase setVisibility(int visibility) {
		parentView.setVisibility(visibility);
		return this;
	}

	public DelegateMenuItemBase title(int textResId) {
		tvTitle.setText(textResId);
		return this;
	}

	public DelegateMenuItemBase title(String text) {
		tvTitle.setText(text);
		return this;
	}

	/**
	 * TextView.setTextSize(float) takes the size in scaled pixels (sp).
	 */
	public DelegateMenuItemBase titleSizeColor(float size, int color) {
		tvTitle.setTextSize(size);
		tvTitle.setTextColor(color);
		return this;
	}

	public DelegateMenuItemBase color(int color) {
		tvTitle.setTextColor(color);
		return this;
	}

	public DelegateMenuItemBase setOnClickListener(View.OnClickListener l) {
		parentView.setOnClickListener(l);
		return this;
	}

	public void setBackgroundResource(int resid) {
		parentView.setBackgroundResource(resid);
	}

	public void setLayoutParams(ViewGroup.LayoutParams params) {

		parentView.setLayoutParams(params);
	}

	/**
	 * Only BorderRelativeLayout and BorderLinearLayout rows take the value; any other row type
	 * ignores the call.
	 */
	public void setBorderBottomPaddingLeft(int length) {
		if (parentView instanceof BorderRelativeLayout) {
			((BorderRelativeLayout) parentView)
					.setBorderBottomPaddingLeft(length);

		} else if (parentView instanceof BorderLinearLayout) {
			((BorderLinearLayout) parentView).setBorderBottomPaddingLeft(length);
		}
	}

	/**
	 * Sets border sides, width and color together, and only for the two border layout types; other
	 * rows are left unchanged.
	 */
	public void setBorders(int borders, int pix, int color) {
		if (parentView instanceof BorderRelativeLayout) {
			((BorderRelativeLayout) parentView).setBorders(borders);
			((BorderRelativeLayout) parentView).setBorderWidth(pix);
			((BorderRelativeLayout) parentView).setBorderColor(color);

		} else if (parentView instanceof BorderLinearLayout) {
			((BorderLinearLayout) parentView).setBorders(borders);
			((BorderLinearLayout) parentView).setBorderWidth(pix);
			((BorderLinearLayout) parentView).setBorderColor(color);
		}
	}
}
