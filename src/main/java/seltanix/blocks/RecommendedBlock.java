package seltanix.blocks;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The recommendation card at the end of the feed (view type 14). Its variant tells how much the
 * reader's feed holds, read from the block's "variant" value; an unknown or missing value counts as
 * NOT_EMPTY.
 */
public class RecommendedBlock implements FlowBlock {

    public static final int VIEW_TYPE = 14;

    public final ListEnd.Variant variant;

    public RecommendedBlock(JsonObject json) {
        JsonElement value = json.has("variant") ? json.get("variant") : json.get("Variant");
        ListEnd.Variant found = ListEnd.Variant.NOT_EMPTY;
        if (value != null && value.isJsonPrimitive()) {
            for (ListEnd.Variant v : ListEnd.Variant.values()) {
                if (v.name().replace("_", "").equalsIgnoreCase(value.getAsString().replace("_", ""))) {
                    found = v;
                }
            }
        }
        this.variant = found;
    }

    public ListEnd.Variant getVariant() {
        return variant;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public long getItemId() {
        return VIEW_TYPE;
    }

    public static final class ListEnd {
        public enum Variant {
            EMPTY, HALF_EMPTY, NOT_EMPTY
        }
    }
}
