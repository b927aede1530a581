package com.jalderia.teacher.param.rest.course;

/**
 * Entry of ModifyMiniClassCourseStudentAttendanceParam.attendanceData. No caller sets its fields.
 */
public class AttendanceData {

}
