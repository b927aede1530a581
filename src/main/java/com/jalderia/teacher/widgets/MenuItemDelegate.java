/*
 * Menu row that adds an icon, found at R.id.menu_item_img, to the base title and click setters.
 */
package com.jalderia.teacher.widgets;

import android.view.View;
import android.widget.ImageView;

import com.jalderia.teacher.R;

public class MenuItemDelegate extends DelegateMenuItemBase {
	private ImageView img;

	public MenuItemDelegate(View view) {
		super(view);
		img = ImageView.class.cast(view.findViewById(R.id.menu_item_img));
	}

	public MenuItemDelegate setImageResoure(int imgResId) {
		img.setImageResource(imgResId);
		return this;
	}

	/**
	 * Does the same as the base method.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		parentView.setBackgroundResource(resid);
	}
}
