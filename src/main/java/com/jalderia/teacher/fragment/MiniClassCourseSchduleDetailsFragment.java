package com.jalderia.teacher.fragment;

import android.os.Bundle;

import com.jalderia.teacher.presenter.BasePresenterFragment;
import com.jalderia.teacher.presenter.vu.MiniClassCourseSchduleDetailsFragmentVu;

public class MiniClassCourseSchduleDetailsFragment extends BasePresenterFragment<MiniClassCourseSchduleDetailsFragmentVu> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<MiniClassCourseSchduleDetailsFragmentVu> getVuClass() {
        return MiniClassCourseSchduleDetailsFragmentVu.class;
    }
}
