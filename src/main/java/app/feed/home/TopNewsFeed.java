/*
 * Supplies the top-news home feed as lists of flow blocks. The blocks are fetched from the home
 * feed API or, when offline or when the saved token is still accepted, rebuilt from two private
 * cache files. Network pages pass through fetchFromNetwork, which fills in missing article data,
 * writes the raw items to the cache via reportProgress and turns them into blocks with section
 * titles and tail blocks. Page 1 appends below the current items and any other page prepends above
 * them, so the first and last token and section fields track the two ends of the list. The bottom
 * token is also kept in preferences so a later session can resume from the cache.
 */
package app.feed.home;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.article.util.ArticleUtils;
import app.util.io.IoUtils;
import app.feed.net.ArticleFeedApi;
import app.issue.page.Article;
import app.issue.page.Article2;
import app.library.model.FeedSection;
import seltanix.blocks.AdBlock;
import seltanix.blocks.ArticleBlock;
import seltanix.blocks.DividerBlock;
import seltanix.blocks.FlowBlock;
import seltanix.blocks.FlowBlockFactory;
import seltanix.blocks.SectionBlock;
import seltanix.blocks.SectionTitleBlock;
import app.notify.ServiceRegistry;
import app.notify.log.Logger;
import app.reading.view.PageSizeCalculator;
import app.util2.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableOnErrorReturn;
import io.reactivex.internal.operators.observable.ObservableOnErrorNext;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Single;

public class TopNewsFeed extends PrependingSource {

    /**
     * Set when page 1 comes back empty or fails; only resetToken clears it.
     */
    public boolean endReached;

    /**
     * Token for the top end of the loaded feed, read from the response meta. It is replaced
     * whenever pageNumber is -1.
     */
    public String firstToken;

    /**
     * Token for the bottom end. Every page-1 response with a non-null value replaces it and also
     * stores it as last_home_feed_token.
     */
    public String lastToken;

    /**
     * Section of the topmost item processed so far. Prepended pages compare against it while
     * walking upward.
     */
    public FeedSection firstSection;

    /**
     * Section of the bottommost item. Page-1 items compare against it to decide on titles and tail
     * blocks.
     */
    public FeedSection lastSection;

    /**
     * The first section title emitted on page 1. Prepended pages never insert a title for this
     * section again.
     */
    public FeedSection initialSection;

    /**
     * Passed to the home feed request. fetchFromNetwork nulls it on each response, so requests
     * made after the first response carry null.
     */
    public String language;

    public PageSizeCalculator pageSizeCalculator;

    // set once the feed has been read from the local cache
    public boolean fromCache;

    public TopNewsFeed(String lang) {
        super(ServiceRegistry.getDefaultService());
        language = lang;
        // Used by fetchRelated to choose a best image for articles that have none.
        pageSizeCalculator = ((AppComponentImpl) PressApp.instance.component).windowInProvider.get();
    }

    @Override
    public HashMap<String, String> requestParams() {
        // A new map on each call, so a caller may change it without affecting other requests.
        return new FeedParams(this);
    }

    @Override
    public boolean isEndReached() {
        // Offline, the feed ends once it has been served from the cache, because each further
        // fetch would reread the same files. Online, only endReached counts.
        return (!AppUtils.isNetworkConnected() && fromCache) || endReached;
    }

    @Override
    public void resetToken() {
        // Clears the tokens and section tracking so the next fetch starts from scratch. fromCache
        // and the saved preference token are left as they are.
        endReached = false;
        firstToken = lastToken = null;
        firstSection = lastSection = initialSection = null;
    }

    @Override
    public Observable<List<FlowBlock>> fetchItems() {
        // The default fetch continues downward from lastToken as page 1, not appended. With no
        // token yet, the request carries null.
        return fetchItems(1, lastToken, false);
    }

    public Observable<List<FlowBlock>> fetchItems(final int pageNumber, final String token, final boolean appended) {
        // Offline, the whole cache is rebuilt whatever page or token was asked for.
        if (!AppUtils.isNetworkConnected()) {
            return fetchCached(pageNumber);
        } else {
            // Only a load into an empty list tries to resume from the previous session's saved
            // token.
            if (items.isEmpty()) {
                final String lastToken = PressApp.instance.getSettings().prefs.getString("last_home_feed_token", null);
                if (lastToken != null) {
                    // Probes with the saved token, passing 0 where fetchFromNetwork passes 20. The
                    // response content is ignored; only whether the call fails matters, because
                    // errors are mapped to JsonNull below.
                    return ArticleFeedApi.homefeedItems(pageNumber, lastToken, language, 0, appended)
                            .observeOn(Schedulers.computation())
                            .onErrorReturn(error -> JsonNull.INSTANCE)
                            .flatMapObservable(j -> {
                                if (j == JsonNull.INSTANCE) {
                                    // the saved token could not be used: drop the cache and load anew
                                    PressApp.instance.context.deleteFile("homefeed_cache");
                                    PressApp.instance.context.deleteFile("related_stories_cache");
                                    return fetchFromNetwork(pageNumber, token, appended);
                                } else {
                                    // The token was accepted, so it becomes the bottom end and the
                                    // cached items are shown instead of downloaded ones.
                                    this.lastToken = lastToken;
                                    Observable<List<FlowBlock>> cached = fetchCached(pageNumber);
                                    // reading the cache failed: forget the saved token and start over
                                    Function<Throwable, Observable<List<FlowBlock>>> resume = e -> {
                                        this.lastToken = null;
                                        // Writing null removes the preference, so the recursive
                                        // fetchItems reads null, skips this branch and goes to the
                                        // network. That ends the recursion.
                                        PressApp.instance.getSettings().prefs.edit().putString("last_home_feed_token", null).apply();
                                        return fetchItems(pageNumber, token, appended);
                                    };
                                    // With allowFatal false, this behaves like onErrorResumeNext:
                                    // any error while reading the cache switches to resume.
                                    return new ObservableOnErrorNext<>(cached, resume, false);
                                }
                            });
                }
            }
            // Reached when the list already has items or no token was saved.
            return fetchFromNetwork(pageNumber, token, appended);
        }
    }

    public final Observable<List<FlowBlock>> fetchFromNetwork(final int pageNumber, final String token, final boolean appended) {
        // Up to three retries before the fallback below turns the error into a divider.
        Observable<List<FlowBlock>> request = ArticleFeedApi.homefeedItems(pageNumber, token, language, 20, appended)
                .retry(3L)
                .observeOn(Schedulers.computation())
                .flatMapObservable(x -> {
                    language = null;
                    JsonObject response = x.getAsJsonObject();
                    JsonObject meta = response.getAsJsonObject("meta");
                    // firstToken is taken when still unknown or when pageNumber is -1, and
                    // lastToken when still unknown or on page 1. An absent or JSON-null meta value
                    // leaves the field unchanged.
                    if ((this.firstToken == null || pageNumber == -1) && meta.has("firstToken") && !meta.get("firstToken").isJsonNull()) {
                        this.firstToken = meta.get("firstToken").getAsString();
                    }
                    if ((this.lastToken == null || pageNumber == 1) && meta.has("lastToken") && !meta.get("lastToken").isJsonNull()) {
                        this.lastToken = meta.get("lastToken").getAsString();
                        PressApp.instance.getSettings().prefs.edit().putString("last_home_feed_token", this.lastToken).apply();
                    }
                    // A response without an items array throws here, and the fallback handles it.
                    final JsonArray items = response.getAsJsonArray("items");
                    if (items.size() > 0) {
                        Observable<List<FlowBlock>> output;
                        Single<JsonArray> source;
                        // articles that came without data are requested separately
                        HashSet<String> getRichSet = new HashSet<>();
                        for (JsonElement item : items) {
                            JsonObject itemObject = item.getAsJsonObject();
                            String sessionId = itemObject.get("id").getAsString();
                            int itemType = itemObject.get("type").getAsInt();
                            final JsonElement bindData = itemObject.get("data");
                            // Type 1 items carry an article id in id. Those whose data is absent
                            // or JSON null are collected for one bulk request.
                            if (itemType == 1) {
                                final String articleId = sessionId;
                                if (bindData == null || bindData.isJsonNull()) {
                                    getRichSet.add(articleId);
                                }
                            }
                        }
                        if (getRichSet.size() == 0) {
                            // reportProgress runs inside the callable, so the items are cached
                            // only when the Single is subscribed.
                            source = Single.fromCallable(() -> {
                                reportProgress(items, pageNumber, 0);
                                return items;
                            });
                        } else {
                            FeedParams feedParams = new FeedParams(this);
                            // The fetched Articles entries are indexed by Id and copied into the
                            // data field of matching items. An id the response lacks leaves its
                            // item without data, and an empty or non-array Articles skips the
                            // merge.
                            source = fetchArticles(getRichSet, feedParams)
                                    .observeOn(Schedulers.computation())
                                    .map(jsonElement -> {
                                        JsonElement articlesEl = jsonElement.getAsJsonObject().get("Articles");
                                        if (articlesEl.isJsonArray()) {
                                            JsonArray articles = articlesEl.getAsJsonArray();
                                            if (articles.size() > 0) {
                                                HashMap<String, JsonElement> richTextBlockRequests = new HashMap<>(articles.size());
                                                for (JsonElement article : articles) {
                                                    JsonObject articleObject = article.getAsJsonObject();
                                                    String articleId = articleObject.get("Id").getAsString();
                                                    richTextBlockRequests.put(articleId, article);
                                                }
                                                for (JsonElement item : items) {
                                                    JsonObject itemObject = item.getAsJsonObject();
                                                    String sessionId = itemObject.get("id").getAsString();
                                                    int itemType = itemObject.get("type").getAsInt();
                                                    JsonElement bindData = itemObject.get("data");
                                                    //if no data
                                                    if (itemType == 1 && (bindData == null || bindData.isJsonNull())) {
                                                        // Only items still missing data are filled in; an
                                                        // item that already had data keeps it.
                                                        if (richTextBlockRequests.containsKey(sessionId)) {
                                                            itemObject.add("data", richTextBlockRequests.get(sessionId));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Caching after the merge means the cache holds the
                                        // enriched data that fetchCached later reads.
                                        reportProgress(items, pageNumber, 0);
                                        return items;
                                    });
                        }
                        FlowBlockFactory f = new FlowBlockFactory();
                        output = source
                                .map(x1 -> {
                                    // items of earlier pages are put in front, so their order is reversed
                                    List l = new ArrayList<>(x1.size());
                                    // Example: items a, b, c on a prepended page give l = c, b, a.
                                    // Each is inserted at index 0, so the blocks end up as a, b, c
                                    // in server order, while the section logic sees them from the
                                    // bottom up.
                                    for (JsonElement o : x1) {
                                        if (pageNumber == 1) {
                                            l.add(o);
                                        } else {
                                            l.add(0, o);
                                        }
                                    }
                                    List<FlowBlock> blocks = new ArrayList<>(x1.size());
                                    for (Object o : l) {
                                        try {
                                            JsonObject jsonObject = ((JsonElement) o).getAsJsonObject();
                                            final JsonElement sec = jsonObject.get("section");
                                            FeedSection section = null;
                                            FlowBlock block = f.createBlock(jsonObject);
                                            // Ads are dropped when there is no connection at the
                                            // time of mapping.
                                            if (block instanceof AdBlock && !AppUtils.isNetworkConnected()) {
                                                continue;
                                            }
                                            if (sec != null && !sec.isJsonNull()) {
                                                // The item's section is attached to its article
                                                // before any placement decision.
                                                FeedSection newSection = new FeedSection(sec.getAsJsonObject());
                                                if (block instanceof ArticleBlock) {
                                                    ((ArticleBlock) block).article.setSection(newSection);
                                                }
                                                if (pageNumber == 1) {
                                                    // Page 1 walks downward. On a change of section, the
                                                    // previous section may get a tail block after its
                                                    // last item, and the new section becomes the title
                                                    // placed before this block. When lastSection is
                                                    // null, as after resetToken, the first item always
                                                    // opens a title.
                                                    if (!newSection.equals(lastSection)) {
                                                        if (initialSection == null) {
                                                            initialSection = newSection;
                                                        }
                                                        if (lastSection != null) {
                                                            // Tail blocks are added only for these feed types.
                                                            if (lastSection.feedType == 7
                                                                    || lastSection.feedType == 6
                                                                    || lastSection.feedType == 4
                                                                    || lastSection.feedType == 0) {
                                                                //Add tail block
                                                                blocks.add(new SectionBlock(lastSection));
                                                            }
                                                        }
                                                        section = newSection;
                                                    }
                                                    // Updated for every sectioned item, so the next
                                                    // page-1 response compares against the true bottom
                                                    // of the list.
                                                    lastSection = newSection;
                                                    if (firstSection == null) {
                                                        firstSection = newSection;
                                                    }
                                                } else {
                                                    // Prepended pages walk upward. On a change of
                                                    // section, section becomes the section just left
                                                    // (the old firstSection), so its title lands above
                                                    // its items. While firstSection is null, no title is
                                                    // emitted and only the field is set.
                                                    if (!newSection.equals(firstSection)) {
                                                        if (firstSection != null) {
                                                            section = firstSection;
                                                        }
                                                        firstSection = newSection;
                                                    }
                                                }
                                            }
                                            if (pageNumber == 1) {
                                                if (section != null && section.isDisplayable()) {
                                                    blocks.add(new SectionTitleBlock(section));
                                                }
                                                blocks.add(block);
                                            } else {
                                                if (section != null && section.isDisplayable()) {
                                                    // Index-0 inserts stack in reverse: first the title
                                                    // of the finished section, then a tail block for the
                                                    // section above, then this block. The result reads
                                                    // block, tail, title, older items. The
                                                    // initialSection title is skipped because page 1
                                                    // already emitted it.
                                                    if (!section.equals(initialSection)) {
                                                        blocks.add(0, new SectionTitleBlock(section));
                                                    }
                                                    if (firstSection != null) {
                                                        if (firstSection.feedType == 7
                                                                || firstSection.feedType == 6
                                                                || firstSection.feedType == 4
                                                                || firstSection.feedType == 0) {
                                                            //Add tail block
                                                            blocks.add(0, new SectionBlock(firstSection));
                                                        }
                                                    }
                                                }
                                                blocks.add(0, block);
                                            }
                                        } catch (Throwable e) {
                                            Logger.instance.error("HomeFeed", e);
                                        }
                                    }
                                    return blocks;
                                })
                                .toObservable();

                        return output;
                    } else {
                        // An empty page 1 means nothing more below. An empty prepended page leaves
                        // endReached alone. Either way a single DividerBlock is emitted.
                        if (pageNumber == 1) {
                            endReached = true;
                        }
                        List<FlowBlock> itemList = new ArrayList<>();
                        itemList.add(new DividerBlock());
                        return Observable.just(itemList);
                    }
                });
        // After the retries, subscribers get a divider instead of an error. A failed page 1 also
        // marks the end.
        Function<Throwable, List<FlowBlock>> fallback = e -> {
            Logger.instance.error("HomeFeedProvider", e);
            if (pageNumber == 1) {
                endReached = true;
            }
            List<FlowBlock> itemList = new ArrayList<>();
            itemList.add(new DividerBlock());
            return itemList;
        };
        // Same as request.onErrorReturn(fallback).
        return new ObservableOnErrorReturn<>(request, fallback);
    }

    // type 0 is the home feed cache, any other the related stories cache
    public void saveToCache(JsonArray items, int pageNumber, int resType) throws IOException {
        // Merges items into the chosen cache file. Page-1 items go after what is cached and any
        // other page's items go before it, mirroring how blocks are appended or prepended. Without
        // a readable file, the cache becomes just these items.
        FileInputStream cacheStream;
        FileOutputStream outputStream;
        JsonArray cache;
        String cacheName = "homefeed_cache";
        if (resType != 0) {
            cacheName = "related_stories_cache";
        }
        try {
            // openFileInput throws when the file does not exist, and that is treated as no cache.
            cacheStream = PressApp.instance.context.openFileInput(cacheName);
        } catch (Exception ex) {
            cacheStream = null;
        }
        if (cacheStream != null) {
            StringBuilder sb = IoUtils.readStream(cacheStream);
            JsonArray cachedItems;
            try {
                JsonElement root = new JsonParser().parse(sb.toString());
                cachedItems = root.getAsJsonArray();
            } catch (RuntimeException ex) {
                // an empty or cut-off file counts as no cache
                cachedItems = new JsonArray();
            }
            // Example: a cache of [a, b] with page-1 items [c] becomes [a, b, c]; with page -1
            // items [z] it becomes [z, a, b].
            if (pageNumber == 1) {
                //add new items
                cachedItems.addAll(items);
                cache = cachedItems;
            } else {
                cache = new JsonArray();
                cache.addAll(items);
                cache.addAll(cachedItems);
            }
        } else {
            cache = new JsonArray();
            cache.addAll(items);
        }

        // MODE_PRIVATE replaces the whole file with the merged array. The finally closes the
        // stream even when writing fails, and the IOException still reaches the caller.
        outputStream = PressApp.instance.context.openFileOutput(cacheName, Context.MODE_PRIVATE);
        try {
            outputStream.write(cache.toString().getBytes());
        } finally {
            outputStream.close();
        }
    }

    @Override
    public Observable<List<FlowBlock>> fetchRelated(final List<FlowBlock> blocks) {
        // Runs the inherited related step first. Then, when online, each article block in the
        // passed list that has no bestImage gets the image chosen by pageSizeCalculator, and a
        // Glide preload of its URL starts. Offline, the blocks pass through untouched.
        return super.fetchRelated(blocks)
                .flatMap(newBlocks -> {
                    if (!AppUtils.isNetworkConnected()) {
                        return Observable.just(newBlocks);
                    }
                    // subscribeOn the main thread makes this callable, including the Glide
                    // request, run on the Android main thread.
                    return Observable.fromCallable(() -> {
                        for (FlowBlock block : blocks) {
                            if (block instanceof ArticleBlock) {
                                Article article = ((ArticleBlock) block).article;
                                if (article.bestImage == null) {
                                    // Articles for which no image is chosen keep a null bestImage
                                    // and are tried again on the next call.
                                    Article2 source = pageSizeCalculator.selectBestImage(article);
                                    if (source != null) {
                                        article.bestImage = source;
                                        com.bumptech.glide.RequestBuilder j = ArticleUtils.resolveSessionManager(PressApp.instance.context).load(ArticleUtils.getArticleUrl(source));
                                        j.preload();
                                    }
                                }
                            }
                        }
                        return newBlocks;
                    }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                });
    }

    public final Observable<List<FlowBlock>> fetchCached(final int pageNumber) {
        return Single.fromCallable(() -> {
            Context context = PressApp.instance.context;
            // homefeed_cache must exist; otherwise openFileInput throws and the Single errors,
            // which the online path in fetchItems handles by clearing the token and loading from
            // the network.
            FileInputStream inputStream = context.openFileInput("homefeed_cache");
            StringBuilder cache = IoUtils.readStream(inputStream);

            File related = context.getFileStreamPath("related_stories_cache");
            StringBuilder sb = null;
            // The related stories file is optional; when it is missing, relatedStories becomes an
            // empty array.
            if (related != null && related.exists()) {
                inputStream = context.openFileInput("related_stories_cache");
                sb = IoUtils.readStream(inputStream);
            }
            // A main cache that does not parse as a JSON array also makes the Single error.
            JsonElement root = new JsonParser().parse(cache.toString());

            JsonObject result = new JsonObject();
            result.add("items", root.getAsJsonArray());
            if (sb != null) {
                root = new JsonParser().parse(sb.toString());
                result.add("relatedStories", root.getAsJsonArray());
            } else {
                result.add("relatedStories", new JsonArray());
            }
            return result;
        }).observeOn(Schedulers.computation())
                .flatMapObservable(x -> {
                    Single<JsonArray> source = Single.fromCallable(() -> {
                        // fromCache is set only when the cached items are actually emitted, and
                        // isEndReached relies on it while offline.
                        fromCache = true;
                        return x.getAsJsonObject().get("items").getAsJsonArray();
                    });
                    JsonArray relatedStories = x.getAsJsonObject().get("relatedStories").getAsJsonArray();
                    FlowBlockFactory f = new FlowBlockFactory();
                    return source
                            .map(x1 -> {
                                // items of earlier pages are put in front, so their order is reversed
                                List l = new ArrayList<>(x1.size());
                                for (JsonElement o : x1) {
                                    if (pageNumber == 1) {
                                        l.add(o);
                                    } else {
                                        l.add(0, o);
                                    }
                                }
                                List<FlowBlock> blocks = new ArrayList<>(x1.size());
                                // Blocks are built with the same ordering, ad filtering and
                                // section rules as in fetchFromNetwork, and they update the same
                                // section fields, so network pages fetched later continue from
                                // these ends.
                                for (Object o : l) {
                                    try {
                                        JsonObject jsonObject = ((JsonElement) o).getAsJsonObject();
                                        final JsonElement sec = jsonObject.get("section");
                                        FeedSection section = null;
                                        FlowBlock block = f.createBlock(jsonObject);
                                        if (block instanceof AdBlock && !AppUtils.isNetworkConnected()) {
                                            continue;
                                        }
                                        if (sec != null && !sec.isJsonNull()) {
                                            FeedSection newSection = new FeedSection(sec.getAsJsonObject());
                                            if (block instanceof ArticleBlock) {
                                                ((ArticleBlock) block).article.setSection(newSection);
                                            }
                                            if (pageNumber == 1) {
                                                if (!newSection.equals(lastSection)) {
                                                    if (initialSection == null) {
                                                        initialSection = newSection;
                                                    }
                                                    if (lastSection != null) {
                                                        if (lastSection.feedType == 7
                                                                || lastSection.feedType == 6
                                                                || lastSection.feedType == 4
                                                                || lastSection.feedType == 0) {
                                                            //Add tail block
                                                            blocks.add(new SectionBlock(lastSection));
                                                        }
                                                    }
                                                    section = newSection;
                                                }
                                                lastSection = newSection;
                                                if (firstSection == null) {
                                                    firstSection = newSection;
                                                }
                                            } else {
                                                if (!newSection.equals(firstSection)) {
                                                    if (firstSection != null) {
                                                        section = firstSection;
                                                    }
                                                    firstSection = newSection;
                                                }
                                            }
                                        }
                                        // As on the network path, page 1 appends the title and
                                        // then the block, while other pages insert at index 0.
                                        if (pageNumber == 1) {
                                            if (section != null && section.isDisplayable()) {
                                                blocks.add(new SectionTitleBlock(section));
                                            }
                                            blocks.add(block);
                                        } else {
                                            if (section != null && section.isDisplayable()) {
                                                if (!section.equals(initialSection)) {
                                                    blocks.add(0, new SectionTitleBlock(section));
                                                }
                                                if (firstSection != null) {
                                                    if (firstSection.feedType == 7
                                                            || firstSection.feedType == 6
                                                            || firstSection.feedType == 4
                                                            || firstSection.feedType == 0) {
                                                        //Add tail block
                                                        blocks.add(0, new SectionBlock(firstSection));
                                                    }
                                                }
                                            }
                                            blocks.add(0, block);
                                        }
                                    } catch (Throwable e) {
                                        Logger.instance.error("HomeFeed", e);
                                    }
                                }
                                // The finished list then goes to RelatedStoriesMapper together
                                // with the cached related stories.
                                return blocks;
                            })
                            .map(new RelatedStoriesMapper(this, relatedStories))
                            .toObservable();
                });
    }

    @Override
    public void reportProgress(JsonArray items, int pageNumber, int type) {
        // Write errors are printed and swallowed so the feed still emits its items. type picks the
        // cache file as in saveToCache.
        try {
            saveToCache(items, pageNumber, type);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String sourceType() {
        return "topnews";
    }
}
