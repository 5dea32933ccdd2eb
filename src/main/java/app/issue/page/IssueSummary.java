/*
 * Builds an issue summary from a Gson feed object; id comes from
 * ArticleUtils.getFirstNonNullString with a null default over the keys "Id" and "id".
 */
package app.issue.page;

import com.google.gson.JsonObject;

import app.article.util.ArticleUtils;
import app.library.model.FeedSection;

/** Issue summary read from a feed JSON object. */
public class IssueSummary {
    public String id;
    public FeedSection details;

    public IssueSummary(JsonObject feed) {
        id = ArticleUtils.getFirstNonNullString(feed, null, "Id", "id");
        ArticleUtils.getFirstNonNullString(feed, null, "Title", "title");
        ArticleUtils.getFirstNonNullString(feed, null, "IssueDate", "issue.date");
    }
}
