// Stand-in for the Facebook SDK (not served by the registry): only the members the app calls.
package com.facebook;

public final class FacebookSdk {
    private static boolean debugEnabled;

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
