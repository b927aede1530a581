package com.jalderia.teacher.presenter.vu;

import com.jalderia.teacher.R;
import com.jalderia.teacher.presenter.BaseVuImp;

/**
 * Mini-class course details page; it only shows its layout.
 */
public class MiniClassCourseSchduleDetailsFragmentVu extends BaseVuImp {

    @Override
    public int getResouceId() {
        return R.layout.fragment_course_miniclassdetails;
    }

    @Override
    public void initView() {
    }

}
