/*
 * Carries the detail reply for one course on top of the inherited status fields. It holds the
 * product, the date and time, planned and actual hours, the student, teacher and study manager,
 * the status code and name, the grade and the subject. Everything is plain getters and setters,
 * and no value is computed from another.
 */
package com.jalderia.teacher.entity.course;

import com.jalderia.teacher.entity.EduCommResponse;

/**
 * One one-to-one course in detail. realHours is null until hours are recorded.
 */
public class CourseDetails extends EduCommResponse {

    private String courseId;//课程id
    private String productName;//产品名称
    /**
     * Date and time are kept as separate strings, and nothing here parses them.
     */
    private String courseDate;//上课日期
    private String courseTime;//上课时间
    /**
     * Both hour fields are Double, so an absent value stays null; unboxing getPlanHours() or
     * getRealHours() into a double while it is null throws NullPointerException.
     */
    private Double planHours;//计划课时
    private Double realHours;//实际课时
    private String studentName;//学生
    private String teacherName;//老师
    private String studyManagerName;//学管
    /**
     * The code and its display name are set separately, and nothing here keeps the two in step.
     */
    private String courseStatus;//课程状态,见CouseStatusHelp.CourseStatus
    private String courseStatusName;//课程状态名称
    private String grade;//年级
    private String subject;//科目

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public Double getPlanHours() {
        return planHours;
    }

    public void setPlanHours(Double planHours) {
        this.planHours = planHours;
    }

    public Double getRealHours() {
        return realHours;
    }

    public void setRealHours(Double realHours) {
        this.realHours = realHours;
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

    public String getStudyManagerName() {
        return studyManagerName;
    }

    public void setStudyManagerName(String studyManagerName) {
        this.studyManagerName = studyManagerName;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getCourseStatusName() {
        return courseStatusName;
    }

    public void setCourseStatusName(String courseStatusName) {
        this.courseStatusName = courseStatusName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
