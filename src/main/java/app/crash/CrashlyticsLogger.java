package app.crash;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsLogger implements CrashLogger {

    /**
     * Never throws to the caller: every failure, including a missing Crashlytics component, is
     * caught and dropped. A null throwable is only noted in the log and is not reported.
     */
    @Override
    public void log(Throwable throwable) {
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(throwable);
        } catch (Throwable ignored){}
    }
}
