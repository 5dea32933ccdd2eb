package analytics;

import app.di.providers.PressApp;
import i.f.a.b.b.a;
import i.f.a.b.b.c;
import i.f.a.b.b.d;
import i.f.a.b.b.e;

public final class GoogleAnalyticsTracker implements Tracker {

    public final e tracker;

    public GoogleAnalyticsTracker(AnalyticProfile profile) {
        tracker = a.a(PressApp.instance.appContext).a(profile.trackerID);
    }

    @Override
    public void send(String url) {
        // Any Throwable raised while sending is printed and swallowed, so a tracking failure never
        // reaches the caller.
        try {
            if (tracker != null) {
                tracker.a("&cd", url);
                c<d> builder = new d();
                tracker.a(builder.a());
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }
}
