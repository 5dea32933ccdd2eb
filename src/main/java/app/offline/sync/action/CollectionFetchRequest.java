package app.offline.sync.action;

import android.database.Cursor;

/**
 * A collection to fetch again once online (action type 6); the collection id is the item.
 */
public class CollectionFetchRequest extends OfflineAction {
    public final String collectionId;

    public CollectionFetchRequest(Cursor cursor) {
        super(cursor);
        collectionId = getItemId();
    }
}
