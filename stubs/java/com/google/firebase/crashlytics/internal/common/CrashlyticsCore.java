// Stand-in for Firebase Crashlytics' CrashlyticsCore (not served by the registries this project
// uses): only the member the app calls. Log lines go to the Android log under "FirebaseCrashlytics".
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

public class CrashlyticsCore {
    public void log(String msg) {
        Log.d("FirebaseCrashlytics", msg);
    }
}
