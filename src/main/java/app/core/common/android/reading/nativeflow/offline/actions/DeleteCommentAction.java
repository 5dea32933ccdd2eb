package app.core.common.android.reading.nativeflow.offline.actions;

import com.google.gson.JsonObject;

import app.offline.sync.action.OfflineAction;

/**
 * A comment deleted while offline (action type 3): the comment's post id is the item, its article
 * and issue are in the data, as articlecomments/DeleteComment takes them.
 */
public class DeleteCommentAction extends OfflineAction {

    public DeleteCommentAction(String articleId, String issueId, String postId) {
        super(3, postId, new JsonObject());
        actionData.addProperty("article_id", articleId);
        actionData.addProperty("issue_id", issueId);
    }
}
