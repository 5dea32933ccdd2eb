package app.main.common.core.ui.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.library.model.CollectionTag;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import io.reactivex.functions.Function;

/**
 * Joins the answers of "v1/pagesets/ID/collections/", one per page set id, into a map from each id
 * to its collection tags. The answers come in the iteration order of the ids.
 */
public final class PageSetIdsFunction implements Function<Object[], HashMap<String, Set<CollectionTag>>> {
    public final Set<String> pageSetIds;

    public PageSetIdsFunction(Set<String> pageSetIds) {
        this.pageSetIds = pageSetIds;
    }

    @Override
    public HashMap<String, Set<CollectionTag>> apply(Object[] responses) {
        HashMap<String, Set<CollectionTag>> result = new HashMap<>();
        Iterator<String> ids = pageSetIds.iterator();
        for (Object response : responses) {
            Set<CollectionTag> tags = new HashSet<>();
            JsonElement element = (JsonElement) response;
            if (element != null && element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    tags.add(new CollectionTag(array.get(i).getAsJsonObject()));
                }
            }
            result.put(ids.next(), tags);
        }
        return result;
    }
}
