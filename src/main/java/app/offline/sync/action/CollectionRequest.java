package app.offline.sync.action;

import android.database.Cursor;

import com.google.gson.JsonObject;

/**
 * A collection created while offline (action type 8): title and is_public are in the data; its
 * localId names it in the offline_collections of later actions until the server gives it an id.
 */
public class CollectionRequest extends OfflineAction {

    public CollectionRequest(Cursor cursor) {
        super(cursor);
    }

    /** A new collection to create when back online; its title is the item. */
    public CollectionRequest(String title, boolean isPublic) {
        super(8, title, new JsonObject());
        actionData.addProperty("title", title);
        actionData.addProperty("is_public", isPublic);
    }
}
