/*
 * Contract for a view built from either a T value through initT or a G value through initG, then
 * exposed through getView.
 */
package com.jalderia.teacher.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface VuExpandable<T, G> {

    public void initT(LayoutInflater inflater, ViewGroup container, T data);

    public void initG(LayoutInflater inflater, ViewGroup container, G data);

    public View getView();

}
