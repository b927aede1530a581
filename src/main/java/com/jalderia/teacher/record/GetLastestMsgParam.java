/*
 * Holds the arguments for fetching the latest messages of one conversation session for a mobile
 * user, with the token passed to EduCommRequest; the only constructor needs all five values, so
 * there is no empty instance.
 */
package com.jalderia.teacher.record;

import com.jalderia.teacher.param.EduCommRequest;

public class GetLastestMsgParam extends EduCommRequest {

	private String mobileUserId;
	private String sessionType; // 交谈的session类型
	private String sessionId;
	/**
	 * Kept as a String, unlike the Date in GetTotalCountOfUserUnReadRecordParam, and never parsed
	 * here, so its format is whatever the caller supplies.
	 */
	private String lastFetchTime;

	public GetLastestMsgParam(String mobileUserId, String sessionType, String sessionId, String lastFetchTime,
			String token) {
		super(token);
		this.mobileUserId = mobileUserId;
		this.sessionType = sessionType;
		this.sessionId = sessionId;
		this.lastFetchTime = lastFetchTime;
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

	public String getLastFetchTime() {
		return lastFetchTime;
	}

	public void setLastFetchTime(String lastFetchTime) {
		this.lastFetchTime = lastFetchTime;
	}
}
