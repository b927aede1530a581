/*
 * Holds the arguments for a paged query of one student's events, filtered by an event-type string,
 * with the token passed to EduCommRequest; the class only stores what the constructors or setters
 * give it.
 */
package com.jalderia.teacher.record;

import com.jalderia.teacher.param.EduCommRequest;

public class GetDynamicStatusParam extends EduCommRequest {

	/**
	 * Each constant's getValue string equals its own name; studentEventType below is a plain
	 * String, so nothing here ties it to these constants or checks it against them.
	 */
	public enum StudentEventType {
		CONTRACT("CONTRACT"),
		SCORE("SCORE"),
		COMMENT("COMMENT"),
		COURSE("COURSE");
		
		private String value;
		
		private StudentEventType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
	
	private String studentId;
	private int pageNo;
	private int pageSize;
	private String studentEventType;
	
	public GetDynamicStatusParam() {
		super();
	}
	
	public GetDynamicStatusParam(String token) {
		super(token);
	}
	
	public GetDynamicStatusParam(String studentId, int pageNo, int pageSize, String studentEventType, String token) {
		super(token);
		this.studentId = studentId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.studentEventType = studentEventType;
	}
	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public int getPageNo() {
		return pageNo;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public String getStudentEventType() {
		return studentEventType;
	}
	public void setStudentEventType(String studentEventType) {
		this.studentEventType = studentEventType;
	}
}
