/*
 * Menu row that adds a text value view, found at R.id.menu_item_value, to the base title and click
 * setters.
 */
package com.jalderia.teacher.widgets;

import android.view.View;
import android.widget.TextView;

import com.jalderia.teacher.R;

public class InfoItemDelegate<T extends TextView> extends  DelegateMenuItemBase {

	private T value;
	public InfoItemDelegate(View view) {
		super(view);
		// Unchecked cast: a value view that is not a T fails only when used as T.
		value=(T)view.findViewById(R.id.menu_item_value);
	}
	public T valueView(){
		return value;
	}
	
	public InfoItemDelegate<T> value(int textResId){
		value.setText(textResId);
		return this;
	}
	
	public InfoItemDelegate<T> value(String text){
		value.setText(text);
		return this;
	}
	
}
