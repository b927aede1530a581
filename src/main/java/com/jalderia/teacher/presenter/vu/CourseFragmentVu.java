/*
 * Shows two course-schedule pages, one-to-one and mini class, in a JazzyViewPager kept in step
 * with two radio buttons in the banner. Picking a button moves the pager to page 0 or 1 and
 * unchecks the other button. Swiping to a page checks the matching button and records the page in
 * vpIndex. setAdapter must be called after the views exist, with the fragment manager that owns
 * the pages, since it creates the pager adapter and attaches the page-change listener.
 */
package com.jalderia.teacher.presenter.vu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalderia.teacher.R;
import com.jalderia.teacher.fragment.MiniClassCourseScheduleFragment;
import com.jalderia.teacher.fragment.OneToOneCourseScheduleFragment;
import com.jalderia.teacher.presenter.BannerOnePageVu;
import com.prileria.layouts.RadioButtonGroup;
import com.prileria.layouts.widgets.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class CourseFragmentVu extends BannerOnePageVu {
	
	private RadioButton radioButtonOneToOne, radioButtonOneToMany;
	
	/**
	 * Returns the last page selected, by swipe or by button, and 0 before any change.
	 */
	public int getVpIndex() {
		return vpIndex;
	}

	private RadioGroup group;
	//当前viewpager所在页面为0
	private int vpIndex = 0;
	private JazzyViewPager viewPager;
	
	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.o_jazzyviewpager);
		viewPager = JazzyViewPager.class.cast(contentStub.inflate().findViewById(R.id.o_jazzyViewPager));
		viewPager.setFadeEnabled(true);
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
	}
	
	private ViewPagerBottomAdapter adapter;
	
	/**
	 * 页面切换时同步顶部按钮状态
	 */
	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			//当滑动到第一页时，选中一对一btn
			switch (position) {
			// Position 0 is the one-to-one page; any other position, here only 1, is the mini
			// class page.
			case 0:
				radioButtonOneToOne.setChecked(true);
				radioButtonOneToMany.setChecked(false);
				break;
			default:
				radioButtonOneToOne.setChecked(false);
				radioButtonOneToMany.setChecked(true);
				break;
			}
			//记录页面位置放入view
			vpIndex = position;
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int State) {
			
		}
	};
	
	/**
	 * 顶部按钮状态改变监听
	 */
	private RadioButtonGroup.IOnCheckedChangeListener onChangeListener = new RadioButtonGroup.IOnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioButtonGroup group, int checkedId) {
			// Button ids map to fixed pages, oneOnOneBtn to 0 and miniClassBtn to 1, and the move
			// is animated; onPageSelected then records the new index.
			switch (checkedId) {
			case R.id.oneOnOneBtn:
				viewPager.setCurrentItem(0, true);
				radioButtonOneToMany.setChecked(false);
				radioButtonOneToOne.setChecked(true);
				break;
			case R.id.miniClassBtn:
				viewPager.setCurrentItem(1, true);
				radioButtonOneToOne.setChecked(false);
				radioButtonOneToMany.setChecked(true);
				break;
			}
		}
	};
	
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Registered on each button; it moves the pager by the button's id and unchecks the
			// other button.
			switch (buttonView.getId()) {
			case R.id.oneOnOneBtn:
				viewPager.setCurrentItem(0, true);
				radioButtonOneToMany.setChecked(false);
				break;
			case R.id.miniClassBtn:
				viewPager.setCurrentItem(1, true);
				radioButtonOneToOne.setChecked(false);
				break;
			}
		}
	};
	
	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_course);
		// The group's first two children are taken as the one-to-one and mini class buttons, in
		// that order.
		group = RadioGroup.class.cast(bannerStub.inflate().findViewById(R.id.radioGroup));
		RadioButtonGroup radioGroup = new RadioButtonGroup();
		radioGroup.setOnChangeListener(onChangeListener);
		radioButtonOneToOne = (RadioButton) group.getChildAt(0);
		radioGroup.add(radioButtonOneToOne, checkedChangeListener);
		radioButtonOneToMany = (RadioButton) group.getChildAt(1);
		radioGroup.add(radioButtonOneToMany, checkedChangeListener);
	}
	
	// =================ViewPagerAdapter==================
	public static class ViewPagerBottomAdapter extends FragmentPagerAdapter {
		
		private FragmentManager fm;
		private List<String> tagList;
		
		public ViewPagerBottomAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
			tagList = new ArrayList<String>();
			tagList.add(OneToOneCourseScheduleFragment.class.getName());
			tagList.add(MiniClassCourseScheduleFragment.class.getName());
		}
		
		@Override
		public Fragment getItem(int index) {
			Fragment f = null;
			try {
				// Reuses the fragment at the same index in the manager's list when there is one;
				// otherwise it creates the page class by name through its no-argument constructor.
				if (fm.getFragments() == null || fm.getFragments().size() <= index
					||fm.getFragments().get(index) == null) {
					f = Fragment.class.cast(Class.forName(tagList.get(index)).newInstance());
				} else {
					f = fm.getFragments().get(index);
				}
			} catch (InstantiationException e) {
				// A reflection failure is only printed, and null is returned.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			return f;
		}
		
		@Override
		public int getCount() {
			return tagList.size();
		}
		
		public static String makeFragmentName(int viewId, int index) {
			// Builds a tag in the form FragmentPagerAdapter uses; for example, viewId 5 and index
			// 1 give "android:switcher:5:1".
			return "android:switcher:" + viewId + ":" + index;
		}
		
		@Override
	    public Object instantiateItem(ViewGroup container, int position) {
			Object item;
			// Page 0 asks the one-to-one fragment to refresh its data each time the pager
			// instantiates it; other pages, or a page 0 of another class, take the plain path
			// below.
			if(position == 0){
				item = (Fragment) super.instantiateItem(container, position);
				if(item instanceof OneToOneCourseScheduleFragment){
					((OneToOneCourseScheduleFragment)item).setNotityData();
					return item;
				}
			}
			item = super.instantiateItem(container, position);
			return item;
	    }

	    @Override
	    public int getItemPosition(Object object) {
	        // Pages stay as they are: rebuilding one would recreate its view and reset its calendar
	        // to today. The refreshed list has already been notified.
	        return POSITION_UNCHANGED;
	    }
	} 
	
	public void setAfterWeekBtnOnClickListener(View.OnClickListener onclickListener) {
		view.findViewById(R.id.afterWeekBtn).setOnClickListener(onclickListener);
	}
	
	public void setBeforeWeekBtnOnClickListener(View.OnClickListener onclickListener) {
		view.findViewById(R.id.beforeWeekBtn).setOnClickListener(onclickListener);
	}
	
	/**
	 * Call after onCreateContentView, which creates viewPager.
	 */
	public void setAdapter(FragmentManager fm){
		adapter = new ViewPagerBottomAdapter(fm);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(listener);
	}
	
	public ViewPagerBottomAdapter getAdapter(){
		return adapter;
	}

	/**
	 * Callbacks for the previous-week and next-week buttons.
	 */
	public static interface ICalenderBtnClickListener{
		void onBeforeBtnClick();
		void onAfterBtnClick();
	}
	
	/**
	 * Supplies the ICalenderBtnClickListener to whoever wires those buttons.
	 */
	public static interface IGetCalenderBtnClickListener {
		ICalenderBtnClickListener getICalenderBtnClickListener();
	}
	
}
