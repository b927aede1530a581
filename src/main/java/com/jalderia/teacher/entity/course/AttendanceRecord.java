package com.jalderia.teacher.entity.course;

/**
 * Element of AttendanceRecords.datass. No caller reads its fields.
 */
public class AttendanceRecord {

}
