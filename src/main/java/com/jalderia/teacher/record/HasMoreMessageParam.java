/*
 * Holds a mobile user id and a last fetch time string, plus the token handed to EduCommRequest;
 * the only constructor requires all three, and the setters can later replace the two own fields.
 */
package com.jalderia.teacher.record;

import com.jalderia.teacher.param.EduCommRequest;

public class HasMoreMessageParam extends EduCommRequest {

	private String mobileUserId;
	private String lastFetchTime;

	public HasMoreMessageParam(String mobileUserId, String lastFetchTime, String token) {
		super(token);
		this.mobileUserId = mobileUserId;
		this.lastFetchTime = lastFetchTime;
	}
	public String getMobileUserId() {
		return mobileUserId;
	}
	public void setMobileUserId(String mobileUserId) {
		this.mobileUserId = mobileUserId;
	}
	public String getLastFetchTime() {
		return lastFetchTime;
	}
	public void setLastFetchTime(String lastFetchTime) {
		this.lastFetchTime = lastFetchTime;
	}
}
