/*
 * Request that carries an operation code and a list of AttendanceData entries alongside the
 * inherited token.
 */
package com.jalderia.teacher.param.rest.course;

import com.jalderia.teacher.param.EduCommRequest;

import java.util.List;

public class ModifyMiniClassCourseStudentAttendanceParam extends EduCommRequest {

    public ModifyMiniClassCourseStudentAttendanceParam(String token) {
        super(token);
    }

    public ModifyMiniClassCourseStudentAttendanceParam(String token, String oprationCode, List<AttendanceData> attendanceData) {
        super(token);
        this.oprationCode = oprationCode;
        // The list reference is stored as given, and getAttendanceData returns that same
        // reference, so changes the caller makes to the list afterwards show up in this request.
        this.attendanceData = attendanceData;
    }

    private String oprationCode;
    private List<AttendanceData> attendanceData;

    public String getOprationCode() {
        return oprationCode;
    }

    public void setOprationCode(String oprationCode) {
        this.oprationCode = oprationCode;
    }

    public List<AttendanceData> getAttendanceData() {
        return attendanceData;
    }

    public void setAttendanceData(List<AttendanceData> attendanceData) {
        this.attendanceData = attendanceData;
    }

}
