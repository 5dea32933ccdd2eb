/*
 * Keeps the user's article collections in step across the server, a JSON cache file in app-private
 * storage and the queue of offline actions. Online calls go to the server, and their results
 * overwrite the "collections_cache" file. Offline, edits are applied straight to the cached array
 * and recorded as pending actions for a later sync. The constructor subscribes to reset requests
 * on the event bus, so each instance refreshes the cache whenever a cached service is reset. The
 * cache helpers read and write whole files with no merging, so the last write wins.
 */
package i.a.a.a.d.a.collectionsave;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.events.EventBus;
import app.notify.ServiceRegistry;
import app.article.util.ArticleUtils;
import app.notify.events.ResetRequest;
import app.issue.page.Article;
import app.feed.net.RestRequest;
import app.di.providers.PressApp;
import app.offline.sync.OfflineActionSync;
import app.core.common.android.reading.nativeflow.offline.actions.ArticleCollectionsAction;
import app.offline.sync.action.BookmarkRequest;
import app.offline.sync.action.CollectionFetchRequest;
import app.offline.sync.action.OfflineAction;
import app.util.io.IoUtils;
import app.util2.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class CollectionsRepository {

    public CollectionsRepository() {
        // Only resets whose service is marked cached pass the filter. The fetch then runs on the
        // io scheduler, and its result replaces collections_cache.
        EventBus.EventBus
                .ofType(ResetRequest.class)
                .filter(EnabledPostFilter.instance)
                .observeOn(Schedulers.io())
                .subscribe(resetRequest -> {
            ArticleUtils.getCollections(resetRequest.service)
                    .doOnSuccess(new CollectionsCacheWriter(this))
                    .subscribe();
        });
    }

    /**
     * A collection created offline (offlineId set and not -1) still has a pending create action,
     * so deleting that action is enough. Otherwise a CollectionFetchRequest for the server id is
     * queued. Either way the entry is then removed from the cached array, and that array is
     * returned even when no entry matched.
     */
    public JsonElement removeCollection(Collection collection) throws Exception {
        if (collection.offlineId != null && collection.offlineId != -1) {
            PressApp.instance.getServiceManager();
            ArticleUtils.deleteOfflineActionById(ServiceRegistry.getDefaultService(), collection.offlineId);
        } else {
            PressApp.instance.getServiceManager();
            OfflineActionSync.insertAction(ServiceRegistry.getDefaultService(),
                    new CollectionFetchRequest(collection.id));
        }

        // JsonArray::remove serves as the action, so the first element equal to the match is
        // removed before the array is written back.
        JsonArray cachedCollections = updateCollectionInCache(collection, JsonArray::remove);
        return cachedCollections;
    }

    public Single<JsonElement> getCollectionsForArticle(final Service service, String articleUrl) {
        // String.format puts the article URL into the path unchanged. This call neither reads nor
        // writes any cache file.
        return new RestRequest(service, String.format("v1/articles/%s/collections/", articleUrl))
                .get2();
    }

    public Completable saveArticleCollections(final Service service,
                                    final Article article,
                                    Set<Collection> collections) {
        // When AppUtils.isNetworkConnected() is true, collections go straight to the server; otherwise they are queued as
        // one offline action, reusing an existing row for the same action.
        if (AppUtils.isNetworkConnected()) {
            return ArticleUtils
                    .addArticleToCollections(service, article.getId(), Collection.idsOf(collections));
        }

        // Offline, the article id and the whole set of collections become one action, so a later
        // save for the same article replaces the earlier one instead of adding to it.
        ArticleCollectionsAction offlineAction = new ArticleCollectionsAction(article.getId(), collections);

        // The database lookup inside resolveActionId runs now, on the calling thread; only the
        // insert or update waits for subscription.
        Single<Long> source = resolveActionId(service, offlineAction);

        // Completes once the insert or update returns; the row id it emits is dropped.
        return new CompletableFromSingle<>(source);
    }

    /**
     * A cacheTime of 0 turns the cache off for this call: the per-article file is neither read nor
     * written. Otherwise a file younger than cacheTime milliseconds is returned as is. Example:
     * with cacheTime 60000, a file written 30 s ago is served, while one written 90 s ago is
     * deleted by isCacheFresh and the server is asked again.
     */
    public Single<JsonElement> loadCollections(final Service service,
                                           final String articleUrl,
                                           final long cacheTime,
                                           final boolean reportError) {
        // One cache file per article, named with the URL text appended as given.
        String cacheFile = "collections_temporary_cache_" + articleUrl;
        final boolean useCache = cacheTime != 0;
        if (useCache && isCacheFresh(cacheFile, cacheTime)) {
            return readCacheFile(cacheFile);
        }

        return ArticleUtils
                .getUserCollections(service, articleUrl, reportError)
                .doOnSuccess((Consumer<JsonElement>) element -> {
                    if (useCache) {
                        writeCacheFile(element, cacheFile);
                    }
                });
    }

    /**
     * Builds a collection that exists only locally: type 2, no server id, and offlineId as passed,
     * which may be null.
     */
    public static Collection createCollection(String name,
                                                        boolean isPublic,
                                                        Long offlineId) throws Exception {
        Collection collection = new Collection();
        collection.offlineId = offlineId;
        collection.name = name;
        collection.isPublic = isPublic;
        collection.type = 2;
        return collection;
    }

    /**
     * Online, the server list is fetched and written over the cache on success. Offline, a
     * lifetime of 0 means isCacheFresh never expires the file, so any existing cache is read
     * whatever its age. With no cache file, the result is built from an empty list.
     */
    public Single<JsonElement> getAllCollections(final Service service) {
        if (AppUtils.isNetworkConnected()) {
            return ArticleUtils
                    .getCollections(service)
                    .doOnSuccess(new CollectionsCacheWriter(this));
        }

        String cacheFile = "collections_cache";
        if (isCacheFresh(cacheFile, 0)) {
            return readCacheFile(cacheFile);
        }

        JsonArray result = new JsonArray();
        ArrayList unsyncCollections = new ArrayList<>();
        result.addAll(ArticleUtils.toJsonArray(unsyncCollections));
        return Single.just(result);
    }

    /**
     * Reads the cache file, which must already exist and hold a JSON array, appends one object and
     * rewrites the whole file. A missing file throws FileNotFoundException, and a non-array throws
     * IllegalStateException before anything is written.
     */
    public JsonElement appendCollectionToCache(Collection collection) throws Exception {
        String cacheFile = "collections_cache";
        JsonElement cachedCollections = new JsonParser()
                .parse(IoUtils.readAll(PressApp.instance.appContext.openFileInput(cacheFile)).toString());
        JsonArray cachedColletionsArray = cachedCollections.getAsJsonArray();

        JsonObject object = new JsonObject();
        object.addProperty("type", collection.type);
        object.addProperty("name", collection.name);
        object.addProperty("isPublic", collection.isPublic);
        // The object gets "id" when the server id is non-empty, else "offline_id" when that is
        // non-null, else neither key.
        if (!TextUtils.isEmpty(collection.id)) {
            object.addProperty("id", collection.id);
        } else if (collection.offlineId != null) {
            object.addProperty("offline_id", collection.offlineId);
        }
        cachedColletionsArray.add(object);
        writeCacheFile(cachedCollections, cacheFile);
        return cachedCollections;
    }

    public JsonElement renameCollectionInCache(Collection collection,
                                             final String newName, final boolean newVisibility) throws Exception {
        // Changes only name and isPublic on the matched entry; the type and id keys stay as
        // cached.
        return updateCollectionInCache(collection, (cachedCollections, collectionFound) -> {
            JsonObject object = collectionFound.getAsJsonObject();
            object.addProperty("name", newName);
            object.addProperty("isPublic", newVisibility);
        });
    }

    /**
     * Finds the cached entry for the collection, hands it with the array to the action, then
     * rewrites the file. When nothing matches, the action is not called, the file is untouched and
     * the array is returned as read.
     */
    public final JsonArray updateCollectionInCache(Collection collection,
                                              io.reactivex.functions.BiConsumer<JsonArray, JsonElement> action) throws Exception {
        String cacheFile = "collections_cache";
        JsonElement cachedCollections = new JsonParser()
                .parse(IoUtils.readAll(PressApp.instance.appContext.openFileInput(cacheFile)).toString());
        final JsonArray cachedColletionsArray = cachedCollections.getAsJsonArray();
        JsonElement foundCollection = null;

        // collections not yet synced have no server id and are matched by offline id
        boolean idMissing = TextUtils.isEmpty(collection.id);

        for (int i = 0 ; i < cachedColletionsArray.size(); i++) {
            JsonElement element = cachedColletionsArray.get(i);
            // Without a server id, entries are matched on offline_id; with one, only on id. The
            // first match wins, and any later duplicates are left alone.
            if ((idMissing && collection.offlineId == ArticleUtils.getLong(element.getAsJsonObject(), "offline_id"))
                    || (!idMissing && collection.id.equals(ArticleUtils.getString(element.getAsJsonObject(), "id")))) {
                foundCollection = element;
                break;
            }
        }


        if (foundCollection != null) {
            action.accept(cachedColletionsArray, foundCollection);
            // Written after the action so the file holds the array as the action left it.
            writeCacheFile(cachedCollections, cacheFile);
        }
        return cachedColletionsArray;
    }

    /**
     * Returns true when the file exists and either the lifetime is 0 or its age is below the
     * lifetime. An expired file is deleted as a side effect. Example: with a lifetime of 60000 and
     * a file modified exactly 60000 ms ago, lastModified + 60000 equals now, and <= makes that
     * count as expired.
     */
    public static boolean isCacheFresh(String str, long cacheLifetime) {
        File file = PressApp.instance.appContext.getFileStreamPath(str);
        if (file.exists()) {
            if (cacheLifetime != 0 && file.lastModified() + cacheLifetime <= (new Date()).getTime())
                file.delete();
            else
                return true;
        }

        return false;
    }

    /**
     * Replaces the data of the pending action whose id is the collection's offlineId with the
     * given request, on the default service.
     */
    public static void deleteCollectionItem(BookmarkRequest bookmarkRequest, Collection collection) throws Exception {
        PressApp.instance.getServiceManager();
        OfflineActionSync.updateActionData(ServiceRegistry.getDefaultService(),
                bookmarkRequest, collection.offlineId);
    }

    public final void writeCacheFile(JsonElement jsonElement, String fileName) throws IOException {
        // Mode 0 is Context.MODE_PRIVATE, which truncates, so each call replaces the file. The
        // text is encoded with the platform default charset, and the stream is closed even if the
        // write throws.
        FileOutputStream fileoutputstream = PressApp.instance.appContext.openFileOutput(fileName, 0);
        try {
            fileoutputstream.write(jsonElement.toString().getBytes());
        } finally {
            fileoutputstream.close();
        }
    }

    /**
     * Looks up a stored row matching the action right away. The returned Single updates that row
     * when one was found, or inserts a new one otherwise, and emits whichever id that call
     * returns.
     */
    public final Single<Long> resolveActionId(Service service,
                                    OfflineAction action) {
        Cursor cursor = ArticleUtils.queryOfflineAction(service, action);
        Long actionId = null;
        if (cursor != null && cursor.moveToFirst()) {
            actionId = cursor.getLong(cursor.getColumnIndex("action_id"));
        }
        // Closed whether or not a row was found; only a null cursor is skipped.
        if (cursor != null) {
            cursor.close();
        }

        final Long resultId = actionId;
        return Single.fromCallable(() -> resultId == null ? OfflineActionSync.insertAction(service, action)
                : OfflineActionSync.updateAction(service, action, resultId));
    }

    // The bookmark dialog's names for the offline steps above.

    public final Single<Long> sendCreateRequest(Service service, OfflineAction action) {
        // Create and update behave the same: both go through the upsert in resolveActionId.
        return resolveActionId(service, action);
    }

    public final Single<Long> sendUpdateRequest(Service service, OfflineAction action) {
        return resolveActionId(service, action);
    }

    public static Collection toCollection(String name, boolean isPublic, Long offlineId) throws Exception {
        return createCollection(name, isPublic, offlineId);
    }

    public JsonElement storeCollection(Collection collection) throws Exception {
        return appendCollectionToCache(collection);
    }

    public static void applyUpdate(BookmarkRequest request, Collection collection) throws Exception {
        deleteCollectionItem(request, collection);
    }

    public JsonElement updateCollection(Collection collection, String name, boolean isPublic) throws Exception {
        return renameCollectionInCache(collection, name, isPublic);
    }

    public JsonElement deleteCollection(Collection collection) throws Exception {
        return removeCollection(collection);
    }

    /**
     * Opening and parsing are deferred until subscription, so a missing file or bad JSON reaches
     * the subscriber as an error rather than throwing here.
     */
    public final Single<JsonElement> readCacheFile(String fileName) {
        return Single.fromCallable(() -> new JsonParser().parse(
                IoUtils.readAll(PressApp.instance.appContext.openFileInput(fileName)).toString()));
    }
}
