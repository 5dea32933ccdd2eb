/*
 * Pages through a profile's article feed by continuation token, asking for 20 articles per request
 * with up to three retries and handling the response on the computation scheduler. When the
 * Articles array has entries, the returned Token is stored for the next call and the array goes to
 * the inherited fetchPage along with requestParams. An empty array sets done and emits only a
 * DividerBlock. A missing or non-array Articles value ends the stream with an IOException.
 */
package app.feed.home;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.feed.net.ArticleFeedApi;
import seltanix.blocks.DividerBlock;
import seltanix.blocks.FlowBlock;
import app.view.state.item.IdLabel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

public class ProfileFeed2 extends TokenFeed {

    public IdLabel idLabel;

    public ProfileFeed2(Service service, IdLabel idLabel) {
        super(service);
        this.idLabel = idLabel;
    }

    @Override
    public Observable<List<FlowBlock>> fetchItems() {
        return ArticleFeedApi.profileItems(service, nextToken, idLabel.key, 20)
                .retry(3L)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap(header -> {
                    JsonObject response = header.getAsJsonObject();
                    if (response.has("Articles")) {
                        JsonElement articlesEl = response.get("Articles");
                        if (articlesEl.isJsonArray()) {
                            JsonArray articlesArray = articlesEl.getAsJsonArray();
                            if (articlesArray.size() == 0) {
                                done = true;
                                List<FlowBlock> lastItem = new ArrayList<>();
                                lastItem.add(new DividerBlock());
                                return Single.just(lastItem);
                            }
                            // A Token is required whenever articles are returned, because a
                            // missing one throws here. The stored value is what the next
                            // fetchItems sends.
                            nextToken = response.get("Token").getAsString();
                            return fetchPage(articlesArray, requestParams());
                        }
                    }
                    return Single.error(new IOException("Something went wrong"));
                })
                .toObservable();
    }

    @Override
    public String sourceType() {
        return "profile";
    }

    @Override
    public String getKey() {
        // String.valueOf turns a null label into the text null rather than throwing.
        return String.valueOf(idLabel.label);
    }
}
