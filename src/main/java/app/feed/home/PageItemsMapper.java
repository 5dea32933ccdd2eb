/*
 * Turns one BookmarksFeed response into an Observable of pages. It keeps the token from meta, ends
 * the feed on a null or empty items value, and fetches blocks for a non-empty items array. A
 * response without items, or with items of any other type, becomes an IOException.
 */
package app.feed.home;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class PageItemsMapper<T, R> implements Function {
    public final BookmarksFeed feed;

    public PageItemsMapper(BookmarksFeed bookmarksFeed) {
        this.feed = bookmarksFeed;
    }

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        if (asJsonObject.has("items")) {
            // When items is present, meta must be an object; a missing meta throws here.
            JsonElement metaElement = asJsonObject.get("meta");
            JsonObject meta = metaElement.getAsJsonObject();
            if (meta.has("lastToken")) {
                JsonElement lastTokenElement = meta.get("lastToken");
                // A JSON null lastToken leaves the previous token in place, and the token is
                // updated even when this page turns out to be empty.
                if (!lastTokenElement.isJsonNull()) {
                    BookmarksFeed bookmarksFeed = this.feed;
                    JsonElement jsonElement4 = meta.get("lastToken");
                    String asString = jsonElement4.getAsString();
                    bookmarksFeed.lastToken = asString;
                }
            }
            JsonElement items = asJsonObject.get("items");
            if (items.isJsonNull()) {
                return BookmarksFeed.emptyPage(this.feed);
            }
            if (items.isJsonArray()) {
                JsonArray asJsonArray = items.getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    return BookmarksFeed.emptyPage(this.feed);
                }
                // The ids go to fetchPage with the feed's own request parameters.
                return this.feed.fetchPage(asJsonArray, this.feed.requestParams()).toObservable();
            }
        }
        return Observable.error(new IOException("Something went wrong"));
    }
}
