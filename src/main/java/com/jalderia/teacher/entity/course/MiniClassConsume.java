package com.jalderia.teacher.entity.course;

public class MiniClassConsume {


    private String miniClassCourseId;//课程ID
    private String courseTime;//参加上课时间
    private String courseDate;//上课时间
    private String miniClassName;//小班课程名
    private float courseHours;//课程课时
    private int attendanceCount;//签到学生数
    private int newClassPeopleNum;//新开课学生数
    private int completeClassPeopleNum;//续生数
    private int leaveClassPeopleNum;//请假学生数
    private int absentClassPeopleNum;//缺席学生数

    public String getMiniClassCourseId() {
        return miniClassCourseId;
    }

    public void setMiniClassCourseId(String miniClassCourseId) {
        this.miniClassCourseId = miniClassCourseId;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getMiniClassName() {
        return miniClassName;
    }

    public void setMiniClassName(String miniClassName) {
        this.miniClassName = miniClassName;
    }

    public float getCourseHours() {
        return courseHours;
    }

    public void setCourseHours(float courseHours) {
        this.courseHours = courseHours;
    }

    public int getAttendanceCount() {
        return attendanceCount;
    }

    public void setAttendanceCount(int attendanceCount) {
        this.attendanceCount = attendanceCount;
    }

    public int getNewClassPeopleNum() {
        return newClassPeopleNum;
    }

    public void setNewClassPeopleNum(int newClassPeopleNum) {
        this.newClassPeopleNum = newClassPeopleNum;
    }

    public int getCompleteClassPeopleNum() {
        return completeClassPeopleNum;
    }

    public void setCompleteClassPeopleNum(int completeClassPeopleNum) {
        this.completeClassPeopleNum = completeClassPeopleNum;
    }

    public int getLeaveClassPeopleNum() {
        return leaveClassPeopleNum;
    }

    public void setLeaveClassPeopleNum(int leaveClassPeopleNum) {
        this.leaveClassPeopleNum = leaveClassPeopleNum;
    }

    public int getAbsentClassPeopleNum() {
        return absentClassPeopleNum;
    }

    public void setAbsentClassPeopleNum(int absentClassPeopleNum) {
        this.absentClassPeopleNum = absentClassPeopleNum;
    }
}
