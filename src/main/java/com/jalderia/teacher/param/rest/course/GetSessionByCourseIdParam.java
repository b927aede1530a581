/*
 * Carries a token plus three strings (course id, course type, teacher id) that together pick one
 * course's comment session; the constructor sets all four and each has a setter.
 */
package com.jalderia.teacher.param.rest.course;

import com.jalderia.teacher.param.EduCommRequest;

/**
 * Token-carrying query for the comment session of one course.
 */
public class GetSessionByCourseIdParam extends EduCommRequest {

    private String courseId;
    /**
     * courseType is a free string; nothing in this class limits its values.
     */
    private String courseType;
    private String teacherId;

    public GetSessionByCourseIdParam(String token, String courseId, String courseType, String teacherId) {
        super(token);
        this.courseId = courseId;
        this.courseType = courseType;
        this.teacherId = teacherId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }
}
