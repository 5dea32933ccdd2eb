package app.offline.sync.action;

import android.database.Cursor;

import com.google.gson.JsonObject;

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

    /** A collection's new title and visibility, to send when back online. */
    public BookmarkRequest(String collectionId, String title, boolean isPublic) {
        super(7, collectionId, new JsonObject());
        this.collectionId = collectionId;
        actionData.addProperty("title", title);
        actionData.addProperty("is_public", isPublic);
    }
}
