/*
 * Page view that inflates one fixed layout and hands its two ViewStub slots, a title bar and a
 * content area, to subclasses. init must run before onActivityCreate, which reads the view init
 * stores.
 */
package com.jalderia.teacher.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.jalderia.teacher.R;

public abstract class BannerOnePageVu implements Vu {

    protected View view;

    @Override
    public final void init(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the caller
        // adds the view itself.
        view = inflater.inflate(R.layout.f_pageone_fragments, container, false);
    }

    @Override
    public final View getView() {
        return view;
    }

    void onActivityCreate(Bundle savedInstanceState) {
        View view = getView();
        ViewStub stub = ViewStub.class.cast(view.findViewById(R.id.fpo_titlebar));
        onCreateBannerView(stub);
        stub = ViewStub.class.cast(view.findViewById(R.id.fpo_content));
        onCreateContentView(stub);
    }

    /**
     * 当Banner加载回调
     *
     * @param stub Banner Stub
     */
    protected abstract void onCreateBannerView(ViewStub stub);

    /**
     * 当Content加载回调
     *
     * @param stub Content Stub
     */
    protected abstract void onCreateContentView(ViewStub stub);

}
