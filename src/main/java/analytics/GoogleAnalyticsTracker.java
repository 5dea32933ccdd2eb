/*
 * Google Analytics Tracker. The constructor creates a GA tracker for the profile's trackerID. send
 * sets the URL as the "&cd" field and sends a screen-view hit. Any Throwable is printed and
 * swallowed.
 */
package analytics;

import app.di.providers.PressApp;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

public final class GoogleAnalyticsTracker implements Tracker {

    public final com.google.android.gms.analytics.Tracker tracker;

    public GoogleAnalyticsTracker(AnalyticProfile profile) {
        tracker = GoogleAnalytics.getInstance(PressApp.instance.appContext).newTracker(profile.trackerID);
    }

    @Override
    public void send(String url) {
        try {
            if (tracker != null) {
                tracker.set("&cd", url);
                HitBuilders.HitBuilder<HitBuilders.ScreenViewBuilder> builder = new HitBuilders.ScreenViewBuilder();
                tracker.send(builder.build());
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }
}
