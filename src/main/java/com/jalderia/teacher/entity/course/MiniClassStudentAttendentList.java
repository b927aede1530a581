package com.jalderia.teacher.entity.course;

import com.jalderia.teacher.entity.EduCommListResponse;

public class MiniClassStudentAttendentList extends EduCommListResponse {

    private int records;//总记录数
}
