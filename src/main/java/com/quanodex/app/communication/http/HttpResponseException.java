package com.quanodex.app.communication.http;

/**
 * The server answered with a status outside 2xx. The response body is kept as errmsg. Extends
 * Exception, not IOException, so callers can catch it after IOException.
 */
public class HttpResponseException extends Exception {

    private static final long serialVersionUID = 6395713187014580926L;

    private final int errorcode;
    private final String errmsg;

    public HttpResponseException(int errorcode, String errmsg) {
        super("HTTP " + errorcode + (errmsg == null || errmsg.length() == 0 ? "" : ": " + errmsg));
        this.errorcode = errorcode;
        this.errmsg = errmsg;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
