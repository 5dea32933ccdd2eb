// Stand-in for Firebase Crashlytics (not served by the registries this project uses): only the
// members the app calls. Reports go to the log under the tag "FirebaseCrashlytics", nowhere else.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "Crashlytics is ignoring a request to log a null exception.");
            return;
        }
        Log.e("FirebaseCrashlytics", "Non-fatal exception recorded", throwable);
    }

    public void setUserId(String identifier) {
        Log.i("FirebaseCrashlytics", "User id: " + identifier);
    }

    public void setCustomKey(String key, long value) {
        Log.i("FirebaseCrashlytics", key + " = " + value);
    }
}
