package com.jalderia.teacher.presenter;

import android.os.Bundle;

/**
 * Presenter fragment for a BannerOnePageVu: the banner and content stubs are inflated before
 * subclasses get onActivityCreated, so they can use the views built there.
 */
public abstract class BaseBannerOnePagePresenterFragment<V extends BannerOnePageVu> extends BasePresenterFragment<V> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        vu.onActivityCreate(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

}
