package com.jalderia.teacher.entity.course;

import com.jalderia.teacher.entity.EduCommListResponse;

import java.util.List;

public class MiniClassCourses extends EduCommListResponse {

    private int records;//总记录数
    private List<MiniClassCourse> rows;//小班课程数组

    public int getRecords() {
        return records;
    }

    public void setRecords(int records) {
        this.records = records;
    }

    public List<MiniClassCourse> getRows() {
        return rows;
    }

    public void setRows(List<MiniClassCourse> rows) {
        this.rows = rows;
    }
}
