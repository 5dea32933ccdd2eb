package com.evsanor.pressreader.android.core.net;

/**
 * The access-token side of the server: a token is got for a service from its auth ticket.
 */
public class AuthService {

    /** No access token could be got for the service. */
    public static class TokenRetrievalException extends Exception {
        public TokenRetrievalException(String message) {
            super(message);
        }
    }
}
