/*
 * Paged list request: the token, page number and page size go to EduCommListRequest, and this
 * class adds a start date, end date and current role id, kept as plain strings with no format
 * checks here.
 */
package com.jalderia.teacher.param.rest.course;

import com.jalderia.teacher.param.EduCommListRequest;

public class GetMiniClassCourseListParam extends EduCommListRequest {

    public GetMiniClassCourseListParam(String token, int pageNo, int pageSize, String startDate, String endDate, String currentRoleId) {
        super(token, pageNo, pageSize);
        this.startDate = startDate;
        this.endDate = endDate;
        this.currentRoleId = currentRoleId;
    }

    /**
     * This form leaves the date range and role id null until they are set through the setters.
     */
    public GetMiniClassCourseListParam(String token, int pageNo, int pageSize) {
        super(token, pageNo, pageSize);
    }

    private String startDate;
    private String endDate;
    private String currentRoleId;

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

    public String getCurrentRoleId() {
        return currentRoleId;
    }

    public void setCurrentRoleId(String currentRoleId) {
        this.currentRoleId = currentRoleId;
    }
}
