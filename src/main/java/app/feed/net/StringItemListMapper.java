/*
 * Maps a JSON array of strings to QueryHolder objects in array order, and a null input yields an
 * empty list.
 */
package app.feed.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.search.data.QueryHolder;

import java.util.ArrayList;

import io.reactivex.functions.Function;

public final class StringItemListMapper implements Function {
    @Override
    public Object apply(Object o) throws Exception {
        JsonElement jsonElement = (JsonElement) o;
        ArrayList items = new ArrayList<>();
        if (jsonElement != null) {
            // Gson throws here when the element is not an array, so such input fails the mapping.
            JsonArray asJsonArray = jsonElement.getAsJsonArray();
            if (asJsonArray != null) {
                items = new ArrayList<>(asJsonArray.size());
                for (int i = 0; i < asJsonArray.size(); i++) {
                    items.add(new QueryHolder(asJsonArray.get(i).getAsString()));
                }
            }
        }
        return items;
    }
}
