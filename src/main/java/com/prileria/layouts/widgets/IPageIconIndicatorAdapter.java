/*
 * Supplies an icon resource id for each index from 0 below getCount.
 */
package com.prileria.layouts.widgets;

public interface IPageIconIndicatorAdapter {
	
	int getIconResId(int index);
	
	int getCount();
}
