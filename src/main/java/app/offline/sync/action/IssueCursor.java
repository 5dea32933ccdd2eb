package app.offline.sync.action;

import android.database.Cursor;

import com.google.gson.JsonObject;

/**
 * A vote on an article taken while offline (action type 0): the article id is the item, the vote
 * (1 like, -1 dislike) is kept in the data.
 */
public class IssueCursor extends OfflineAction {

    public IssueCursor(Cursor cursor) {
        super(cursor);
    }

    public IssueCursor(String articleId, int vote) {
        super(0, articleId, new JsonObject());
        actionData.addProperty("vote", vote);
    }

    /** An article vote with the name of the action (the vote request's method) kept beside it. */
    public IssueCursor(String articleId, String action, int vote) {
        this(articleId, vote);
        actionData.addProperty("action", action);
    }

    public int getVote() {
        return actionData.has("vote") ? actionData.get("vote").getAsInt() : 0;
    }
}
