package app.offline.sync.action;

import android.database.Cursor;

/**
 * A collection created while offline (action type 8): title and is_public are in the data; its
 * localId names it in the offline_collections of later actions until the server gives it an id.
 */
public class CollectionRequest extends OfflineAction {

    public CollectionRequest(Cursor cursor) {
        super(cursor);
    }
}
