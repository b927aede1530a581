/*
 * Holds the two status fields that every object reply inherits. success stays false unless it is
 * set, so a reply without the field reads as a failure.
 */
package com.jalderia.teacher.entity;

/**
 * Base of the server's object replies: {"success": true|false, "resultMessage": "..."}.
 */
public class EduCommResponse {

    private boolean success;
    private String resultMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
