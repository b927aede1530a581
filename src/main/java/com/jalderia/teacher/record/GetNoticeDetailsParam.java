package com.jalderia.teacher.record;

import com.jalderia.teacher.param.EduCommRequest;

/**
 * Token-carrying query for one notice, selected by the id of its message record. The token comes
 * first.
 */
public class GetNoticeDetailsParam extends EduCommRequest {

	private String recordId;

	public GetNoticeDetailsParam(String token, String recordId) {
		super(token);
		this.recordId = recordId;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
}
