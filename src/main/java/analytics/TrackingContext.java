/*
 * Pairs a profile with the Tracker chosen by its type, or none for unknown types, and with a
 * placeholder map seeded with {trackerId}.
 */
package analytics;

import app.issue.page.Issue;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public final class TrackingContext {

    public final AnalyticProfile profile;
    public final Tracker tracker;
    public final HashMap<String, String> params = new HashMap<>();

    public TrackingContext(AnalyticProfile profile) {
        this.profile = profile;
        switch (profile.type) {
            case 1: //GA
                tracker = new GoogleAnalyticsTracker(profile);
                break;
            case 2: //Pixel
                tracker = new PixelTracker(profile);
                break;
            default:
                tracker = null;
        }

        params.put("{trackerId}", profile.trackerID);
    }

	public final void addIssueParams(Issue issue) {
		// A null issue leaves any earlier {cid} and {date} values in place. Otherwise they are
		// overwritten.
		if (issue != null) {
			params.put("{cid}", issue.year);
			params.put("{date}", new SimpleDateFormat("yyyyMMdd", Locale.US).format(issue.date));
		}
	}
}
