/*
 * Menu row that exposes the view at R.id.menu_item_value as any view type T.
 */
package com.jalderia.teacher.widgets;

import android.view.View;

import com.jalderia.teacher.R;

public class InfoItemViewDelegate<T extends View> extends  DelegateMenuItemBase {

	private T value;
	public InfoItemViewDelegate(View view) {
		super(view);
		value=view.findViewById(R.id.menu_item_value);
	}
	
	public T  getView(){
		return this.value;
	}
	
}
