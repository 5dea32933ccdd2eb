/*
 * Turns the id of a newly created page set into the request that puts the held collections on it,
 * shaped as an RxJava function so it can follow the creation Single in flatMap.
 */
package app.feed.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.article.util.ArticleUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Given the id of a page set just created, puts the chosen collections on it.
 */
public final class PageSetRequest implements Function<String, SingleSource<JsonElement>> {
    public final Service service;
    public final JsonObject collections;

    public PageSetRequest(Service service, JsonObject collections) {
        this.service = service;
        this.collections = collections;
    }

    @Override
    public SingleSource<JsonElement> apply(String pageSetId) {
        // Every id given reuses the same service and collections fixed at construction.
        Single<JsonElement> request = ArticleUtils.updatePageSetCollections(pageSetId, service, collections);
        return request;
    }
}
