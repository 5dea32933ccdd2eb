package app.offline.sync.action;

import android.database.Cursor;

import com.google.gson.JsonObject;

/**
 * A vote on a comment (action type 1); the comment is the item, its article and the vote are in the
 * data.
 */
public class VoteRequest extends OfflineAction {
    public final String articleId;

    public VoteRequest(Cursor cursor) {
        super(cursor);
        articleId = actionData.has("article_id") ? actionData.get("article_id").getAsString() : null;
    }

    public VoteRequest(String articleId, String postId, int vote) {
        super(1, postId, new JsonObject());
        this.articleId = articleId;
        actionData.addProperty("article_id", articleId);
        actionData.addProperty("vote", vote);
    }
}
