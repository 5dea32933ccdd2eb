/*
 * Scans the actions array of a JSON object and returns the first action whose name is manage, or
 * null when none matches.
 */
package app.feed.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

public final class ManageActionFinder implements Function {
    @Override
    public Object apply(Object obj) throws Exception {
        JsonObject o = ((JsonElement) obj).getAsJsonObject();
        JsonArray actions = o.getAsJsonArray("actions");
        // A missing actions array or an action without a name throws rather than being skipped.
        for (JsonElement entry : actions) {
            JsonObject action = entry.getAsJsonObject();
            if ("manage".equals(action.get("name").getAsString())) {
                return action;
            }
        }

        return null;
    }
}
