package com.evsanor.pressreader.android.core.net.exception;

/**
 * The server answered, but with an error: its status or error code and its own error text.
 */
public class ResponseException extends Exception {
    public final int statusCode;
    public final String errorMessage;

    public ResponseException(int statusCode, String errorMessage) {
        super(errorMessage);
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }
}
