package app.article.net;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

/**
 * Reads the id of the page set that the server created from its answer.
 */
public final class IssuesSearchResult implements Function<JsonElement, String> {

    @Override
    public String apply(JsonElement element) {
        return element.getAsJsonObject().get("id").getAsString();
    }
}
