/*
 * Turns one page of opinion article ids into blocks and advances the OpinionFeed cursor. An empty
 * ArticleIds array sets nextIndex to -1 and yields a divider page, while a non-empty one adds its
 * size to nextIndex and hands the ids to fetchPage. A response without an ArticleIds array becomes
 * an IOException.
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

public class OpinionPageMapper implements Function {
    public final OpinionFeed feed;

    public OpinionPageMapper(OpinionFeed opinionFeed) {
        this.feed = opinionFeed;
    }

    @Override
    public Object apply(Object o) throws Exception {
        JsonObject asJsonObject = ((JsonElement) o).getAsJsonObject();
        if (asJsonObject.has("ArticleIds")) {
            JsonElement articleIds = asJsonObject.get("ArticleIds");
            if (articleIds.isJsonArray()) {
                JsonArray asJsonArray = articleIds.getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    List arrayList = new ArrayList();
                    arrayList.add(new DividerBlock());
                    this.feed.nextIndex = -1L;
                    return Single.just(arrayList);
                }
                // For example, from start index 21 a page of 20 ids moves the cursor to 41.
                this.feed.nextIndex += (long) asJsonArray.size();
                OpinionFeed opinionFeed = this.feed;
                return opinionFeed.fetchPage(asJsonArray, new OpinionFeed.OpinionParams(opinionFeed));
            }
        }
        return Single.error(new IOException("Something went wrong"));
    }
}
