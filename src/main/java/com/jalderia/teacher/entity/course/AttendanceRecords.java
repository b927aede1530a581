package com.jalderia.teacher.entity.course;

import com.jalderia.teacher.entity.EduCommListResponse;

import java.util.List;

public class AttendanceRecords extends EduCommListResponse{

	private List<AttendanceRecord> datass;

	public List<AttendanceRecord> getDatass() {
		return datass;
	}

	public void setDatass(List<AttendanceRecord> datass) {
		this.datass = datass;
	}

}
