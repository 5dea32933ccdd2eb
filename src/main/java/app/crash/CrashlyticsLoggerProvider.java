package app.crash;

import dagger.internal.Factory;

/**
 * Provides the crash logger that reports to Crashlytics.
 */
public final class CrashlyticsLoggerProvider implements Factory<CrashlyticsLogger> {

	/**
	 * Returns a new logger on every call; callers cache it.
	 */
	@Override
	public CrashlyticsLogger get() {
		return new CrashlyticsLogger();
	}

	public static final class InstanceHolder {
		public static final CrashlyticsLoggerProvider INSTANCE = new CrashlyticsLoggerProvider();
	}
}
