/*
 * View holder contract: init builds it with a data item, setEntity passes a new item, getView
 * returns the View.
 */
package com.jalderia.teacher.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface VuStatus<T> {

    public void setEntity(T data);

    public void init(LayoutInflater inflater, ViewGroup container, T data);

    public View getView();

}
