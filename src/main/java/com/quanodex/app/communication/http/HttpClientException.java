package com.quanodex.app.communication.http;

/**
 * The HTTP client could not be created. Extends Exception, not IOException, so callers can catch it
 * after IOException.
 */
public class HttpClientException extends Exception {

    private static final long serialVersionUID = -2358730612839185264L;

    public HttpClientException(String message) {
        super(message);
    }

    public HttpClientException(Throwable cause) {
        super(cause);
    }

    public HttpClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
