/*
 * Request for sending a text message: it adds a session id, a mobile user id and the message
 * content to the inherited token.
 */
package com.jalderia.teacher.param.rest.user;

import com.jalderia.teacher.param.EduCommRequest;

public class SendTextMessageParam extends EduCommRequest {

    /**
     * The only constructor needs all four values, so there is no token-only form here; the setters
     * can still replace each field afterwards.
     */
    public SendTextMessageParam(String token, String sessionId, String mobileUserId, String msgContent) {
        super(token);
        this.sessionId = sessionId;
        this.mobileUserId = mobileUserId;
        this.msgContent = msgContent;
    }

    private String sessionId;
    private String mobileUserId;
    private String msgContent;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMobileUserId() {
        return mobileUserId;
    }

    public void setMobileUserId(String mobileUserId) {
        this.mobileUserId = mobileUserId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
