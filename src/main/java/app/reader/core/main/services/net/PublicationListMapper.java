package app.reader.core.main.services.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.catalog.Publication;
import io.reactivex.functions.Function;

/**
 * Maps the answer of catalog/publications ({"items": [...]}) to publications: cid, title, rank,
 * free flag and issue count of each item, in the order given. A missing list gives an empty one.
 */
public final class PublicationListMapper implements Function<JsonElement, List<Publication>> {
    @Override
    public List<Publication> apply(JsonElement json) throws Exception {
        List<Publication> result = new ArrayList<>();
        if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("items")) {
            return result;
        }
        JsonArray items = json.getAsJsonObject().getAsJsonArray("items");
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            Publication publication = new Publication();
            publication.name = item.has("cid") ? item.get("cid").getAsString() : null;
            publication.title = item.has("title") ? item.get("title").getAsString() : null;
            publication.rate = item.has("rank") ? item.get("rank").getAsInt() : 0;
            publication.free = item.has("isFree") && item.get("isFree").getAsBoolean();
            publication.issueCount = item.has("issueCount") ? item.get("issueCount").getAsInt() : 0;
            result.add(publication);
        }
        return result;
    }
}
