/*
 * Page indicator bound to a ViewPager that receives its page changes, can relay them to another
 * listener and can be refreshed.
 */
package com.prileria.layouts.widgets;

import android.support.v4.view.ViewPager;

public interface IPageIndicator extends ViewPager.OnPageChangeListener {
	
	public void notifyDataSetChanged();
	
	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
