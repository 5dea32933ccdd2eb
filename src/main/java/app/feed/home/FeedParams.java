/*
 * Request parameters for the home feed: one comment entry set to LatestByAll.
 */
package app.feed.home;

import java.util.HashMap;

public class FeedParams extends HashMap<String, String> {
    public FeedParams(TopNewsFeed feed) {
        put("comment", "LatestByAll");
    }
}
