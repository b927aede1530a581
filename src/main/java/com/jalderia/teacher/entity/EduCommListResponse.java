package com.jalderia.teacher.entity;

/**
 * Base of the paged object replies (MiniClassCourses, AttendanceRecords, ...), which declare
 * their own list fields.
 */
public class EduCommListResponse extends EduCommResponse {

}
