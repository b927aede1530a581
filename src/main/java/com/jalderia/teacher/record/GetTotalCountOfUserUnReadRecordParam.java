/*
 * Carries a mobile user id and an optional last fetch time for an unread-record count; the three
 * constructors differ only in whether a token and a time are given.
 */
package com.jalderia.teacher.record;

import com.jalderia.teacher.param.EduCommRequest;

import java.util.Date;

public class GetTotalCountOfUserUnReadRecordParam extends EduCommRequest {

	private String mobileUserId;
	private Date lastFetchTime;
	
	/**
	 * Uses the no-argument superclass constructor, so no token is passed, and lastFetchTime stays
	 * null, as it also does with the two-argument constructor below.
	 */
	public GetTotalCountOfUserUnReadRecordParam(String mobileUserId) {
		super();
		this.mobileUserId = mobileUserId;
	}
	public GetTotalCountOfUserUnReadRecordParam(String mobileUserId, Date lastFetchTime, String token) {
		super(token);
		this.mobileUserId = mobileUserId;
		this.lastFetchTime = lastFetchTime;
	}
	
	public GetTotalCountOfUserUnReadRecordParam(String mobileUserId, String token) {
		super(token);
		this.mobileUserId = mobileUserId;
	}
	public String getMobileUserId() {
		return mobileUserId;
	}
	public void setMobileUserId(String mobileUserId) {
		this.mobileUserId = mobileUserId;
	}
	public Date getLastFetchTime() {
		return lastFetchTime;
	}
	public void setLastFetchTime(Date lastFetchTime) {
		this.lastFetchTime = lastFetchTime;
	}
}
