/*
 * A paged course reply whose datas holds the Course rows, with the status fields inherited through
 * EduCommListResponse; datas is null if it was never set.
 */
package com.jalderia.teacher.entity.course;

import com.jalderia.teacher.entity.EduCommListResponse;

import java.util.List;

public class CourseList extends EduCommListResponse {

    private List<Course> datas;//课程数组

    public List<Course> getDatas() {
        return datas;
    }

    public void setDatas(List<Course> datas) {
        this.datas = datas;
    }
}
