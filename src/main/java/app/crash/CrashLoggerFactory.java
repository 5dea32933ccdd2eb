/*
 * Returns a new Crashlytics-backed logger on each get; Holder keeps one shared factory instance.
 */
package app.crash;

import dagger.internal.Factory;

public final class CrashLoggerFactory implements Factory {

    @Override
    public Object get() {
        return new CrashlyticsLogger();
    }

    public static final class Holder {

        public static final CrashLoggerFactory INSTANCE = new CrashLoggerFactory();
    }
}
