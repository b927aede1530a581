/*
 * Carries one message-page request: the asking user, the session by type and id, the page number
 * and size, the sort order, and the token passed to EduCommRequest. The token comes sixth in the
 * constructor, while the course and notice params take it first.
 */
package com.jalderia.teacher.record;

import com.jalderia.teacher.param.EduCommRequest;

/**
 * One page (pageNo from 0) of a session's messages. order is "asc", "desc" or "".
 */
public class GetMessageParam extends EduCommRequest {

	private String mobileUserId;
	/**
	 * Holds a SessionType value string, e.g. "CONVERSATION" from
	 * SessionType.Conversation.getValue().
	 */
	private String sessionType; // 交谈的session类型
	private String sessionId;
	/**
	 * The class extends EduCommRequest directly, so these paging fields are its own and not
	 * EduCommListRequest's.
	 */
	private int pageNo;
	private int pageSize;
	/**
	 * Stored as given; nothing here checks it against the three allowed forms.
	 */
	private String order;

	public GetMessageParam(String mobileUserId, String sessionType, String sessionId, int pageNo, int pageSize,
			String token, String order) {
		super(token);
		this.mobileUserId = mobileUserId;
		this.sessionType = sessionType;
		this.sessionId = sessionId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.order = order;
	}

	public String getMobileUserId() {
		return mobileUserId;
	}

	public void setMobileUserId(String mobileUserId) {
		this.mobileUserId = mobileUserId;
	}

	public String getSessionType() {
		return sessionType;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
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

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
