package app.opinion;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * An opinion: a short statement that readers follow (support). The server sends it as a JSON
 * object with "Id", "Text", "WebName", "NumberOfFollowers" and "FollowedByCurrentUser".
 */
public class Opinion {

    public long id;
    public String text;
    public String webName;
    /** How many readers follow this opinion. */
    public int count;
    /** Whether the current reader follows it. */
    public boolean followed;

    public Opinion() {
    }

    /**
     * Missing or null keys leave the defaults.
     */
    public Opinion(JsonObject json) {
        id = getLong(json, "Id");
        text = getString(json, "Text");
        webName = getString(json, "WebName");
        count = (int) getLong(json, "NumberOfFollowers");
        JsonElement e = json.get("FollowedByCurrentUser");
        followed = e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static long getLong(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static String getString(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
