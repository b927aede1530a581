package com.jalderia.teacher.param.rest.course;

import com.jalderia.teacher.param.EduCommRequest;

/**
 * Token-carrying request that records a course's real hours: a decimal string, or "-1" for a
 * student's leave and "-2" for a teacher's leave.
 */
public class SubmitCourseAttendanceParam extends EduCommRequest {

    private String courseId;
    private String realHours;

    public SubmitCourseAttendanceParam(String token, String courseId, String realHours) {
        super(token);
        this.courseId = courseId;
        this.realHours = realHours;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getRealHours() {
        return realHours;
    }

    public void setRealHours(String realHours) {
        this.realHours = realHours;
    }
}
