package app.offline.sync.action;

import android.database.Cursor;

import com.google.gson.JsonObject;

import app.library.model.Artifact;
import app.library.model.Comment;
import app.opinion.Opinion;

import java.util.List;

/**
 * A comment written while offline (action type 4). The data holds what postComment sends: method,
 * issue_id, parent_comment_id, article_id, subject, text, opinion_text, opinion_id and attachments
 * (the attached files' ids, comma-separated). A reply to a comment that is itself still unsent
 * keeps that comment's local id in parent_local_id instead of a parent_comment_id.
 */
public class PostAction extends OfflineAction {
    /** The stored row's id: the local id of the comment it shows as. */
    public Long commentId;
    /** The same object as actionData. */
    public JsonObject params;

    public PostAction(Cursor cursor) {
        super(cursor);
        commentId = id;
        params = actionData;
    }

    public PostAction(String method, String issueId, Comment parent, String articleId, String subject,
                      String text, Opinion opinion, List medias) {
        super(4, articleId, new JsonObject());
        params = actionData;
        actionData.addProperty("method", method);
        actionData.addProperty("issue_id", issueId);
        if (parent != null && parent.postId != null) {
            actionData.addProperty("parent_comment_id", parent.postId);
        } else if (parent != null && parent.commentId != null) {
            actionData.addProperty("parent_local_id", parent.commentId);
        }
        actionData.addProperty("article_id", articleId);
        actionData.addProperty("subject", subject);
        actionData.addProperty("text", text);
        if (opinion != null) {
            actionData.addProperty("opinion_text", opinion.text);
            actionData.addProperty("opinion_id", String.valueOf(opinion.id));
        }
        StringBuilder files = new StringBuilder();
        if (medias != null) {
            for (Object media : medias) {
                if (media instanceof Artifact && ((Artifact) media).fileId != null) {
                    files.append(files.length() > 0 ? "," : "").append(((Artifact) media).fileId);
                }
            }
        }
        actionData.addProperty("attachments", files.toString());
    }

    public String getText() {
        return actionData.has("text") ? actionData.get("text").getAsString() : "";
    }

    /** The local id of the unsent comment this one replies to, or -1 when it can be sent now. */
    public long getPostId() {
        return actionData.has("parent_local_id") ? actionData.get("parent_local_id").getAsLong() : -1L;
    }

    /** The comment thread's name for getPostId: the parent's local id, keying it in postsById. */
    public long getParentId() {
        return getPostId();
    }

    /** The commented article's id (sent in postComment's article slot). */
    public String getUserAccount() {
        return actionData.has("article_id") ? actionData.get("article_id").getAsString() : getItemId();
    }

    /** The article (region of the page) the comment belongs to, for the per-article counts. */
    public String getRegionId() {
        return getUserAccount();
    }
}
