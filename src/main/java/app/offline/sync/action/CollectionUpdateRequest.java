package app.offline.sync.action;

import android.database.Cursor;

import com.google.gson.JsonObject;

/**
 * The collections an article was put in while offline (action type 5): the article id is the item,
 * server collection ids are in "collections", ids of collections made offline in
 * "offline_collections" (both comma-separated).
 */
public class CollectionUpdateRequest extends OfflineAction {
    public final String articleId;

    public CollectionUpdateRequest(Cursor cursor) {
        super(cursor);
        articleId = getItemId();
    }

    public CollectionUpdateRequest(String articleId, String collections, String offlineCollections) {
        super(5, articleId, new JsonObject());
        this.articleId = articleId;
        actionData.addProperty("collections", collections);
        actionData.addProperty("offline_collections", offlineCollections);
    }
}
