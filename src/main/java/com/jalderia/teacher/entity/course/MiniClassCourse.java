/*
 * One mini-class course row: subject, teacher, date, time and status name as plain strings with
 * getters and setters. Unlike Course, it carries no courseId and no student name.
 */
package com.jalderia.teacher.entity.course;

/**
 * One mini-class course of MiniClassCourses.rows.
 */
public class MiniClassCourse {

    private String subject;//科目
    private String teacherName;//老师名字
    /**
     * Date and time are kept apart as text, and nothing here parses or combines them.
     */
    private String courseDate;//上课日期
    private String courseTime;//上课时间
    private String courseStatusName;//课程状态名称

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCourseStatusName() {
        return courseStatusName;
    }

    public void setCourseStatusName(String courseStatusName) {
        this.courseStatusName = courseStatusName;
    }
}
