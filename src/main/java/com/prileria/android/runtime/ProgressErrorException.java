package com.prileria.android.runtime;

/**
 * The failure of an async task: dlgMessage is the text shown to the user, message the one logged.
 */
public class ProgressErrorException extends Exception {

    private static final long serialVersionUID = -5195064325806426214L;

    private final String dlgMessage;

    public ProgressErrorException(String dlgMessage, String message) {
        super(message);
        this.dlgMessage = dlgMessage;
    }

    public ProgressErrorException(String dlgMessage, String message, Throwable cause) {
        super(message, cause);
        this.dlgMessage = dlgMessage;
    }

    public String getDlgMessage() {
        return dlgMessage;
    }
}
