/*
 * Maps a JSON array of strings to TextItem objects in array order. A null input gives an empty
 * list, and a non-array element makes getAsJsonArray throw.
 */
package app.feed.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import io.reactivex.functions.Function;

public final class TextItemListMapper implements Function {
    @Override
    public Object apply(Object o) throws Exception {
        JsonElement jsonElement = (JsonElement) o;
        ArrayList items = new ArrayList<>();
        if (jsonElement != null) {
            JsonArray asJsonArray = jsonElement.getAsJsonArray();
            if (asJsonArray != null) {
                items = new ArrayList<>(asJsonArray.size());
                for (int i = 0; i < asJsonArray.size(); i++) {
                    items.add(new TextItem(asJsonArray.get(i).getAsString()));
                }
            }
        }
        return items;
    }
}
