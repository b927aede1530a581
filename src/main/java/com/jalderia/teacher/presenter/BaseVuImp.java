/*
 * Vu base that inflates the layout id from getResouceId with no parent and then calls initView, so
 * subclasses can look up child views as soon as view is set.
 */
package com.jalderia.teacher.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseVuImp implements Vu {

    protected View view;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(getResouceId(),null);
        initView();
    }

    @Override
    public View getView(){
        return view;
    }

    public abstract int getResouceId();

    /**
     * 在初始化的时候初始化view 对象
     */
    public abstract void initView();

}
