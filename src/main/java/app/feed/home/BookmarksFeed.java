/*
 * Pages through a token-based feed. Each fetchItems call requests up to 18 items after lastToken,
 * and PageItemsMapper moves lastToken forward and turns the returned ids into blocks. When a page
 * comes back with no items, emptyPage sets done, which isEndReached reports, until resetToken
 * starts again from the empty token.
 */
package app.feed.home;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.feed.net.ArticleRequests;
import app.feed.net.RestRequest;
import seltanix.blocks.DividerBlock;
import seltanix.blocks.FlowBlock;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Single;

public final class BookmarksFeed extends DocumentState {
    public boolean done;
    public final ArticleRequests requests = new ArticleRequests();
    public String lastToken = "";

    public BookmarksFeed(Service service) {
        super(service);
    }

    @Override
    public String sourceType() {
        return "bookmarks";
    }

    @Override
    public boolean isEndReached() {
        return this.done;
    }

    @Override
    public void resetToken() {
        this.done = false;
        this.lastToken = "";
    }

    @Override
    public Observable<List<FlowBlock>> fetchItems() {
        Service service = this.service;
        String token = this.lastToken;
        RestRequest restRequest = new RestRequest(service, "v1/publications/feed/latest-news");
        // The null check keeps the query value a string; the first request sends an empty token.
        restRequest.urlBuilder.appendQueryParameter("token", token == null ? "" : token);
        restRequest.urlBuilder.appendQueryParameter("limit", "18");
        String articleFields = String.valueOf(3439);
        restRequest.urlBuilder.appendQueryParameter("articleFields", articleFields != null ? articleFields : "");
        Single<JsonElement> request = restRequest.get();
        // retry(3) resubscribes up to three more times on failure before the error reaches the
        // caller; the response is mapped on the computation scheduler.
        Observable flatMap = request.retry(3L).observeOn(Schedulers.computation()).flatMapObservable(new PageItemsMapper(this));
        return flatMap;
    }

    /**
     * Marks the feed finished and yields one page holding only a DividerBlock, which closes the
     * list.
     */
    public static final Observable emptyPage(BookmarksFeed bookmarksFeed) {
        bookmarksFeed.done = true;
        List arrayList = new ArrayList();
        arrayList.add(new DividerBlock());
        Observable just = Observable.just(arrayList);
        return just;
    }
}
