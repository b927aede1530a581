package com.jalderia.teacher.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View holder: init creates the view, and getView returns it afterwards.
 */
public interface Vu {

    /**
     * 初始化方法回调
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     */
    public void init(LayoutInflater inflater, ViewGroup container);

    /**
     * 返回View对象
     *
     * @return View
     */
    public View getView();
}
