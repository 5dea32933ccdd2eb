package com.evsanor.pressreader.android.core.auth;

/**
 * A sign-in or device authorization failed; the message is the text shown to the user.
 */
public class AuthorizationException extends Exception {
    public AuthorizationException(String message) {
        super(message);
    }

    public AuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
