/*
 * Turns one social-feed response into a page of blocks for ProfileFeed and keeps the feed's paging
 * state current. An empty FeedItems array ends the feed with a divider page, while a non-empty one
 * stores the response Token as the next token and hands the ids to fetchPage. A response without a
 * FeedItems array becomes an IOException.
 */
package app.feed.home;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import seltanix.blocks.DividerBlock;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class FeedItemsMapper implements Function {
    public final FeedPageRequester parent;

    public FeedItemsMapper(FeedPageRequester feedPageRequester) {
        this.parent = feedPageRequester;
    }

    @Override
    public Object apply(Object o) throws Exception {
        JsonObject asJsonObject = ((JsonElement) o).getAsJsonObject();
        if (asJsonObject.has("FeedItems")) {
            JsonElement feedItems = asJsonObject.get("FeedItems");
            if (feedItems.isJsonArray()) {
                JsonArray asJsonArray = feedItems.getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    this.parent.feed.endReached = true;
                    List arrayList = new ArrayList();
                    arrayList.add(new DividerBlock());
                    return Single.just(arrayList);
                }
                // A non-empty page must carry Token; if it is absent, get returns null and this
                // line throws.
                this.parent.feed.nextToken = asJsonObject.get("Token").getAsString();
                ProfileFeed profileFeed = this.parent.feed;
                return profileFeed.fetchPage(asJsonArray, new ProfileFeed.ProfileParams(profileFeed));
            }
        }
        return Single.error(new IOException("Something went wrong"));
    }
}
