/*
 * One row of a course list: id, time, student, teacher, subject and status name, all kept as
 * strings with getters and setters. CourseList holds these rows in datas, and CourseDetails has
 * the same courseId field along with more fields.
 */
package com.jalderia.teacher.entity.course;

/**
 * One one-to-one course of the course list.
 */
public class Course {

    private String courseId;//课程id
    private String courseTime;//上课时间
    private String studentName;//学生名字
    private String teacherName;//老师名字
    private String subject;//科目
    /**
     * Only the display name of the status is carried here; unlike CourseDetails, there is no
     * courseStatus code.
     */
    private String courseStatusName;//课程状态名称

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCourseStatusName() {
        return courseStatusName;
    }

    public void setCourseStatusName(String courseStatusName) {
        this.courseStatusName = courseStatusName;
    }
}
