package app.analytics.tracking;

/**
 * An analytics sink that screens and user actions are reported to.
 */
public interface Tracker {

    /** What was shared. */
    enum ShareContent {
        Article, Issue, Comment, Campaign
    }
}
