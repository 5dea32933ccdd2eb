package app.offline.sync.action;

import android.database.Cursor;

/**
 * An e-mail share of an article asked for while offline (action type 3): issue_id and article_id
 * are in the data.
 */
public class EmailShareRequest extends OfflineAction {

    public EmailShareRequest(Cursor cursor) {
        super(cursor);
    }
}
