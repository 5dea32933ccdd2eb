package com.evsanor.pressreader.android.core.net.exception;

/**
 * The server answered, but with an error: its status or error code and its own error text.
 */
public class ResponseException extends Exception {
    public final int statusCode;
    public final String errorMessage;
    /** The sign-in screen's name for errorMessage. */
    public final String serverMessage;

    public ResponseException(int statusCode, String errorMessage) {
        super(errorMessage);
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
        this.serverMessage = errorMessage;
    }
}
