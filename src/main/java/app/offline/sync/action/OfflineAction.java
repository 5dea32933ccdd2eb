package app.offline.sync.action;

import com.google.gson.JsonElement;

/**
 * A user action taken while offline, kept as a row of the offline_actions table (action_type,
 * action_on_item, action_data) until it can be sent.
 */
public class OfflineAction {
    public final int actionType;
    public final String actionOnItem;
    public JsonElement data;

    public OfflineAction(int actionType, String actionOnItem, JsonElement data) {
        this.actionType = actionType;
        this.actionOnItem = actionOnItem;
        this.data = data;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionOnItem() {
        return actionOnItem;
    }
}
