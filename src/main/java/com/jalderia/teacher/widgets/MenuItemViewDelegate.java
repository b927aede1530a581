/*
 * Menu row whose ViewStub is inflated with a given layout in the constructor, exposing the
 * inflated view as type T.
 */
package com.jalderia.teacher.widgets;

import android.view.View;
import android.view.ViewStub;

import com.jalderia.teacher.R;

/**
 * 菜单基项对象的特殊化检查器，他用于加载对应的菜单位的附加检查器
 */
public class MenuItemViewDelegate<T extends View> extends MenuItemDelegate {

	private T t;

	public MenuItemViewDelegate(View view, int layoutResource) {
		super(view);

		ViewStub stub = ViewStub.class.cast(view.findViewById(R.id.menu_item_viewStub));
		stub.setLayoutResource(layoutResource);
		// The stub is inflated here once; the inflated root is cast unchecked to T.
		t = (T) stub.inflate();
	}

	public T getTView() {
		return this.t;
	}

}
