/*
 * Course consumption home page: after the inherited setup runs, its view object gets the child
 * fragment manager for its adapter.
 */
package com.jalderia.teacher.fragment;

import android.os.Bundle;

import com.jalderia.teacher.presenter.BaseBannerOnePagePresenterFragment;
import com.jalderia.teacher.presenter.vu.ClassComsumeFragmentVu;

/**
 * 课耗首页
 */
public class ClassComsumeFragment extends BaseBannerOnePagePresenterFragment<ClassComsumeFragmentVu>{
	public static final String TAG = ClassComsumeFragment.class.getName();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// This must run first, because vu is read on the next line.
		super.onActivityCreated(savedInstanceState);
		vu.setAdapter(this.getChildFragmentManager());
    }

	@Override
	protected Class<ClassComsumeFragmentVu> getVuClass() {
		return ClassComsumeFragmentVu.class;
	}
	
	
}
