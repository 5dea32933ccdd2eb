/*
 * Pages through the articles of one opinion, with nextIndex as the cursor: 0 means nothing is
 * loaded yet, -1 means the end, and any other value is the start index of the next page. The first
 * fetchItems call loads the opinion by web name and emits its header and first articles through
 * OpinionResponseMapper and OpinionArticlesSource, which also set opinionId. Later calls ask for
 * 20 article ids from nextIndex, and OpinionPageMapper moves the cursor. fetchPage turns a batch
 * of ids into blocks.
 */
package app.feed.home;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import seltanix.blocks.FlowBlock;
import app.opinion.Opinion;
import app.feed.net.RestRequest;
import app.notify.ServiceRegistry;
import app.util.text.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Single;

public class OpinionFeed extends DocumentState {
    /**
     * Set from the first response; later pages are requested by this id, so it must be loaded
     * before nextIndex leaves 0.
     */
    public long opinionId;
    public long nextIndex;
    public Opinion opinion;

    /**
     * Request parameters naming the opinion by its web name; the opinion must be non-null when
     * these are built.
     */
    public static class OpinionParams extends HashMap<String, String> {
        public final OpinionFeed owner;

        public OpinionParams(OpinionFeed opinionFeed) {
            this.owner = opinionFeed;
            put("opinion", this.owner.opinion.webName);
        }
    }

    public OpinionFeed(Opinion opinion, Service service) {
        super(service);
        this.opinion = opinion;
    }

    @Override
    public Observable<List<FlowBlock>> fetchItems() {
        long nextIndex = this.nextIndex;
        String empty = "";
        // resetToken puts this back to 0, so the next call loads the header again.
        if (nextIndex == 0L) {
            // First page: the opinion itself, looked up by its web name
            String webName = this.opinion.webName;
            RestRequest restRequest = new RestRequest(ServiceRegistry.getDefaultService(), "Opinions");
            restRequest.urlBuilder.appendQueryParameter("webname", webName != null ? webName : empty);
            return restRequest.get().retry(3L).observeOn(Schedulers.computation()).flatMapObservable(new OpinionResponseMapper(this));
        }
        long opinionId = this.opinionId;
        // Both requests go to the default service from ServiceRegistry, not to the service passed
        // to the constructor.
        RestRequest restRequest = new RestRequest(ServiceRegistry.getDefaultService(),
                StringUtils.newBuilder("Opinions/").append(URLEncoder.encode(String.valueOf(opinionId))).append("/articles").toString());
        restRequest.urlBuilder.appendQueryParameter("useContentProxy", "true");
        String startIndex = String.valueOf(nextIndex);
        restRequest.urlBuilder.appendQueryParameter("startIndex", startIndex != null ? startIndex : empty);
        restRequest.urlBuilder.appendQueryParameter("pageSize", "20");
        // The response must be an object with an ArticleIds array, which OpinionPageMapper turns
        // into the page.
        return restRequest.get().retry(3L).observeOn(Schedulers.computation()).flatMap(new OpinionPageMapper(this)).toObservable();
    }

    @Override
    public HashMap<String, String> requestParams() {
        return new OpinionParams(this);
    }

    @Override
    public boolean isEndReached() {
        return this.nextIndex == -1L;
    }

    @Override
    public void resetToken() {
        this.nextIndex = 0L;
    }

    @Override
    public Single<List<FlowBlock>> fetchPage(JsonArray jsonArray, HashMap<String, String> hashMap) {
        // Ids are gathered into a set, so a duplicate id is requested once and the input order is
        // dropped; each element must be a string.
        HashSet<String> hashSet = new HashSet<>();
        for (JsonElement jsonElement : jsonArray) {
            hashSet.add(jsonElement.getAsString());
        }
        return mapToItems(fetchArticles(hashSet, hashMap).observeOn(Schedulers.computation()).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                // The article response must hold an Articles array, which mapToItems turns into
                // blocks.
                return ((JsonElement) o).getAsJsonObject().get("Articles").getAsJsonArray();
            }
        }));
    }

    @Override
    public String sourceType() {
        return "opinion";
    }
}
