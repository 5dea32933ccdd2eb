package com.evsanor.pressreader.android.core.net.exception;

/**
 * A REST error whose JSON body names the message and the resource key of the server's text.
 */
public class JsonException extends ResponseException {
    public final String resourceKey;

    public JsonException(int statusCode, String errorMessage, String resourceKey) {
        super(statusCode, errorMessage);
        this.resourceKey = resourceKey;
    }
}
