package com.quanodex.app.communication.jsonclient;

/**
 * An executor failed. The cause is the original failure itself (IOException, JsonParseException,
 * HttpResponseException, ...), with no layer in between.
 */
public class ExecuteException extends Exception {

    private static final long serialVersionUID = 7316104689043290517L;

    public ExecuteException(Throwable cause) {
        super(cause);
    }

    public ExecuteException(String message) {
        super(message);
    }

    public ExecuteException(String message, Throwable cause) {
        super(message, cause);
    }
}
