/*
 * Decides whether a course may take attendance from its status string and reports the answer
 * through one of two listener callbacks. The caller passes the listener and the status at
 * construction, then calls executor to get the callback.
 */
package com.jalderia.teacher.utils;

/***
 * 
 * @Description: 判断课程状态是否可以考勤
 * 
 */
public class CouseStatusHelp {

	/**
	 * Each constant carries the value compared against the status string, plus a Chinese label;
	 * toString returns the value.
	 */
	public enum CourseStatus {
		NEW("NEW", "未上课"), STUDENT_ATTENDANCE("STUDENT_ATTENDANCE", "学生已考勤"), TEACHER_ATTENDANCE("TEACHER_ATTENDANCE", "老师已考勤"), STUDY_MANAGER_AUDITED(
				"STUDY_MANAGER_AUDITED", "学管已核对"), CHARGED("CHARGED", "已结算"), TEACHER_LEAVE("TEACHER_LEAVE", "老师请假"), STUDENT_LEAVE(
				"STUDENT_LEAVE", "学生请假"), CANCEL("CANCEL", "取消课程");

		private String value;
		private String name;

		private CourseStatus(String value, String name) {
			this.value = value;
			this.name = name;
		}

		@Override
		public String toString() {
			return value;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}

	public interface ICouseStatusListener {
		public void onAttendanceAllow();

		public void onAttendanceNotAllow();
	};

	private ICouseStatusListener listener;
	private String courseStatus;

	public CouseStatusHelp(ICouseStatusListener listener, String courseStatus) {
		this.listener = listener;
		this.courseStatus = courseStatus;
	}

	/**
	 * NEW, STUDENT_ATTENDANCE, TEACHER_ATTENDANCE, TEACHER_LEAVE and STUDENT_LEAVE allow
	 * attendance; STUDY_MANAGER_AUDITED, CHARGED, CANCEL and any other string do not. A null
	 * status throws NullPointerException.
	 */
	public void executor() {
		if (courseStatus.equals(CourseStatus.STUDENT_ATTENDANCE.getValue()) || courseStatus.equals(CourseStatus.NEW.getValue())
				|| courseStatus.equals(CourseStatus.TEACHER_LEAVE.getValue()) || courseStatus.equals(CourseStatus.STUDENT_LEAVE.getValue())
				|| courseStatus.equals(CourseStatus.NEW.getValue()) || courseStatus.equals(CourseStatus.TEACHER_ATTENDANCE.getValue()))
			listener.onAttendanceAllow();
		else
			listener.onAttendanceNotAllow();
	}

}
