package com.evsanor.pressreader.android.core.net.exception;

/**
 * The content can be read only after its issue is bought.
 */
public class IssueBuyingRequiredException extends Exception {
    public IssueBuyingRequiredException(String message) {
        super(message);
    }
}
