package com.jalderia.teacher.entity.course;

/**
 * 小班课学生签到
 */
public class MiniClassStudentAttendent {

}
