/*
 * Pairs a token with the id of one course; the id is stored as given, null included.
 */
package com.jalderia.teacher.param.rest.course;

import com.jalderia.teacher.param.EduCommRequest;

/**
 * Token-carrying query for one course, selected by courseId.
 */
public class FindCourseParam extends EduCommRequest {

    private String courseId;

    public FindCourseParam(String token, String courseId) {
        super(token);
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
