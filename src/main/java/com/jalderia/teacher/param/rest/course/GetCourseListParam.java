/*
 * Widens the paged request with a date range, a teacher id and a role id: the constructor passes
 * token, pageNo and pageSize to EduCommListRequest and stores the other four exactly as given.
 */
package com.jalderia.teacher.param.rest.course;

import com.jalderia.teacher.param.EduCommListRequest;

/**
 * Paged request for a teacher's one-to-one courses between two dates (yyyy-MM-dd), in the given
 * role.
 */
public class GetCourseListParam extends EduCommListRequest {

    /**
     * Both dates stay strings; nothing here parses them or checks that startDate comes before
     * endDate.
     */
    private String startDate;
    private String endDate;
    /**
     * Null or blank ids are stored as is; no check happens before the request is sent.
     */
    private String teacherId;
    private String currentRoleId;

    public GetCourseListParam(String token, int pageNo, int pageSize, String startDate, String endDate, String teacherId, String currentRoleId) {
        super(token, pageNo, pageSize);
        this.startDate = startDate;
        this.endDate = endDate;
        this.teacherId = teacherId;
        this.currentRoleId = currentRoleId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getCurrentRoleId() {
        return currentRoleId;
    }

    public void setCurrentRoleId(String currentRoleId) {
        this.currentRoleId = currentRoleId;
    }
}
