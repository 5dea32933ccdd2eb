/*
 * Dagger factory whose get builds a new AnalyticsTracker each call; InstanceHolder keeps one
 * shared factory.
 */
package app.analytics.tracking;

public final class AnalyticsTrackerProvider implements dagger.internal.Factory {

    public static final class InstanceHolder {
        public static final AnalyticsTrackerProvider INSTANCE = new AnalyticsTrackerProvider();
    }

    @Override
    public Object get() {
        return new AnalyticsTracker();
    }
}
