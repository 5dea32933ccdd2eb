package app.offline.sync.action;

import android.database.Cursor;

/**
 * A stored comment delete (action type 3, written as DeleteCommentAction): the post id is the
 * item, issue_id and article_id are in the data.
 */
public class EmailShareRequest extends OfflineAction {

    public EmailShareRequest(Cursor cursor) {
        super(cursor);
    }
}
