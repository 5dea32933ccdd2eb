/*
 * Timer action that adds one to the stored article read count, sends the 10-read and 30-read
 * analytics events at most once each using flags in the state preferences, and then marks the
 * owning controller as counted.
 */
package app.viewcontroller;

import app.di.providers.PressApp;
import app.analytics.tracking.Tracker;
import app.article.util.UserPreferences;

import io.reactivex.functions.Action;

public final class ReadCountTracker implements Action {
    public final ArticleViewController viewController;

    @Override
    public final void run() {
        PressApp instance = PressApp.instance;
        UserPreferences settings = instance.getUserSettings();
        int reads = settings.statePrefs.getInt("article_reads_count", 0) + 1;
        settings.statePrefs.edit().putInt("article_reads_count", reads).apply();
        // Example: on the thirtieth read with the 30-read flag unset, the event is sent and the
        // method returns early, skipping the 10-read check on that run; once both flags are set,
        // only the count grows.
        if (reads >= 30) {
            if (!settings.statePrefs.getBoolean("article_30_reads", false)) {
                Tracker tracker = this.viewController.analyticsTracker;
                tracker.trackArticle30Reads();
                settings.statePrefs.edit().putBoolean("article_30_reads", true).apply();
                this.viewController.readCounted = true;
                return;
            }
        }
        if (reads >= 10) {
            if (!settings.statePrefs.getBoolean("article_10_reads", false)) {
                Tracker tracker = this.viewController.analyticsTracker;
                tracker.trackArticle10Reads();
                settings.statePrefs.edit().putBoolean("article_10_reads", true).apply();
            }
        }
        this.viewController.readCounted = true;
    }

    public ReadCountTracker(ArticleViewController $outer) {
        this.viewController = $outer;
    }
}
