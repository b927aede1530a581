/*
 * Inflates one fixed layout holding two stubs and passes the banner stub, then the content stub,
 * to subclasses to fill after the activity is created.
 */
package com.jalderia.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.jalderia.teacher.R;

public abstract class BannerOnePageFragment extends Fragment {
	
	protected View bannerView;
	protected View contentView;
	
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Final, so every subclass shows this same layout; attachToRoot is false because the
		// fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.f_pageone_fragments, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		View v = getView();
		ViewStub titleBar = ViewStub.class.cast(v.findViewById(R.id.fpo_titlebar));
		onCreateBannerView(titleBar);
		ViewStub content = ViewStub.class.cast(v.findViewById(R.id.fpo_content));
		onCreateContentView(content);
		// Both stubs are handed over before the superclass callback runs.
		super.onActivityCreated(savedInstanceState);
	}
	
	protected abstract void onCreateBannerView(ViewStub viewStub);
	
	protected abstract void onCreateContentView(ViewStub viewStub);
}
