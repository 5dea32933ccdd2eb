package app.offline.sync.action;

import android.database.Cursor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A user action taken while offline, kept as a row of the offline_actions table (action_type,
 * action_on_item, action_data) until it can be sent.
 */
public class OfflineAction {
    public final int actionType;
    public final String actionOnItem;
    public JsonElement data;
    /** The same object as data, for the members read by key. */
    public JsonObject actionData;
    /** action_id of the stored row (-1 for an action not read from the table); localId is the same. */
    public long id = -1L;
    public long localId = -1L;

    public OfflineAction(int actionType, String actionOnItem, JsonElement data) {
        this.actionType = actionType;
        this.actionOnItem = actionOnItem;
        this.data = data;
        this.actionData = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    /** A stored row of offline_actions. */
    public OfflineAction(Cursor cursor) {
        this(cursor.getInt(cursor.getColumnIndex("action_type")),
                cursor.getString(cursor.getColumnIndex("action_on_item")),
                parse(cursor.getString(cursor.getColumnIndex("action_data"))));
        id = localId = cursor.getLong(cursor.getColumnIndex("action_id"));
    }

    private static JsonElement parse(String json) {
        return json == null || json.isEmpty() ? new JsonObject() : JsonParser.parseString(json);
    }

    /** The item the action is about (an article, comment, collection or issue id). */
    public String getItemId() {
        return actionOnItem;
    }

    /** Names the action's type and item. */
    public String getKey() {
        return actionType + ":" + actionOnItem;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionOnItem() {
        return actionOnItem;
    }
}
