package app.offline.sync.action;

import android.database.Cursor;

/**
 * An abuse report on a comment (action type 2); the comment is the item, its article and the reason
 * are in the data.
 */
public class ReportRequest extends OfflineAction {
    public final String articleId;

    public ReportRequest(Cursor cursor) {
        super(cursor);
        articleId = actionData.has("article_id") ? actionData.get("article_id").getAsString() : null;
    }
}
