/*
 * Keeps a JSON element as pretty-printed text for display, with view type Integer.MAX_VALUE, no
 * token and a hashCode item id.
 */
package seltanix.blocks;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class JsonBlock implements FlowBlock {

    public final String json;

    public JsonBlock(JsonElement json) {
        // The text is fixed at construction, so later changes to the element are not reflected in
        // json.
        Gson parser = new GsonBuilder().setPrettyPrinting().create();
        this.json = parser.toJson(json);
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return Integer.MAX_VALUE;
    }

    @Override
    public String getToken() {
        return null;
    }
}
