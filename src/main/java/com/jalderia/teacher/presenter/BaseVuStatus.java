/*
 * Default VuStatus whose setEntity and init do nothing, so view stays null unless a subclass
 * assigns it; getView then throws NullPointerException instead of returning null.
 */
package com.jalderia.teacher.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseVuStatus<T> implements VuStatus<T> {
    protected View view;

    @Override
    public void setEntity(T data) {

    }

    @Override
    public final View getView() {
        if (view == null)
            throw new NullPointerException("view must inflater...");
        return view;
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, T data) {

    }

}
