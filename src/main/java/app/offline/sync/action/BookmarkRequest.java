package app.offline.sync.action;

import android.database.Cursor;

/**
 * A change of a collection's title or visibility made offline (action type 7); the collection id is
 * the item, title and is_public are in the data.
 */
public class BookmarkRequest extends OfflineAction {
    public final String collectionId;

    public BookmarkRequest(Cursor cursor) {
        super(cursor);
        collectionId = getItemId();
    }
}
