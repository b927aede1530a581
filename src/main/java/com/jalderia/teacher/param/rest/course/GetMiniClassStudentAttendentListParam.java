/*
 * Paged request that adds one mini-class course id to the token and paging values passed up to
 * EduCommListRequest; the shorter constructor leaves that id null until setMiniClassCourseId is
 * called.
 */
package com.jalderia.teacher.param.rest.course;

import com.jalderia.teacher.param.EduCommListRequest;

public class GetMiniClassStudentAttendentListParam extends EduCommListRequest {

    public GetMiniClassStudentAttendentListParam(String token, int pageNo, int pageSize) {
        super(token, pageNo, pageSize);
    }

    public GetMiniClassStudentAttendentListParam(String token, int pageNo, int pageSize, String miniClassCourseId) {
        super(token, pageNo, pageSize);
        this.miniClassCourseId = miniClassCourseId;
    }

    private String miniClassCourseId;

    public String getMiniClassCourseId() {
        return miniClassCourseId;
    }

    public void setMiniClassCourseId(String miniClassCourseId) {
        this.miniClassCourseId = miniClassCourseId;
    }
}
