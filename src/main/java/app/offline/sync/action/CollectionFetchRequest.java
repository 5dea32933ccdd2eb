package app.offline.sync.action;

import android.database.Cursor;

import com.google.gson.JsonObject;

/**
 * A collection to delete once online (action type 6, sent to collections/{id}/ as DELETE); the
 * collection id is the item.
 */
public class CollectionFetchRequest extends OfflineAction {
    public final String collectionId;

    public CollectionFetchRequest(Cursor cursor) {
        super(cursor);
        collectionId = getItemId();
    }

    public CollectionFetchRequest(String collectionId) {
        super(6, collectionId, new JsonObject());
        this.collectionId = collectionId;
    }
}
