package com.jalderia.teacher.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose view is built by a Vu. The Vu class comes from getVuClass and is created through
 * its public no-arg constructor each time the fragment's view is created.
 */
public abstract class BasePresenterFragment<V extends Vu> extends Fragment {

    /**
     * Null until onCreateView has run.
     */
    protected V vu;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            vu = getVuClass().newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new RuntimeException("can not create vu " + getVuClass(), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("can not create vu " + getVuClass(), e);
        }
        vu.init(inflater, container);
        return vu.getView();
    }

    protected abstract Class<V> getVuClass();

}
