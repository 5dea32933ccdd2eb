// Stand-in for Twitter Kit (com.twitter.sdk.android), which the registry does not serve: the
// tweet model fields the app reads when it shows embedded tweets. Only the members used.
// The kit is never initialised here: not in debug mode, and its logger logs nothing.
package com.twitter.sdk.android.core;

public class Twitter {

    public interface Logger {
        boolean isLoggable(int priority);
    }

    private static final Logger LOGGER = priority -> false;

    public static boolean isDebug() {
        return false;
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
