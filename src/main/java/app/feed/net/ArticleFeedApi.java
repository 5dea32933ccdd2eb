/*
 * Builds the REST requests behind the feed screens: home feed pages and their saved token,
 * profile, monitor, category and similar-article pages. Each returns a Single over the JSON answer
 * of a RestRequest whose query parameters are appended in order. The home feed, token and category
 * calls use ServiceRegistry's default service, while the others take one. preload alone runs its
 * request blocking and keeps answers in HotspotEvent.cache under the lock.
 */
package app.feed.net;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import app.notify.ServiceRegistry;

import java.util.Date;

import io.reactivex.Completable;

public class ArticleFeedApi {
    /**
     * Held across the cache look-up and the fetch in preload, so concurrent preloads run one at a
     * time and a later one can find what an earlier one stored.
     */
    public static final Object lock = new Object();

    public static io.reactivex.Single<JsonElement> homefeedItems(int articlesCount, String token, String injectArticleId, int page, boolean fetchBooks) {
        Service service = ServiceRegistry.getDefaultService();

        RestRequest requestHelper = new RestRequest(service, "v1/homefeed/items");
        requestHelper.uriBuilder.appendQueryParameter("direction", String.valueOf(articlesCount));
        // A null token is sent as an empty string, here and in the other token-paged requests.
        requestHelper.uriBuilder.appendQueryParameter("token", token == null ? "" : token);
        requestHelper.uriBuilder.appendQueryParameter("limit", String.valueOf(page));
        requestHelper.uriBuilder.appendQueryParameter("include", Boolean.toString(fetchBooks));
        // categoryItems sends the same articleFields value.
        int flags = 3439;
        requestHelper.uriBuilder.appendQueryParameter("injectArticleId", injectArticleId == null ? "" : injectArticleId);
        requestHelper.uriBuilder.appendQueryParameter("articleFields", Integer.toString(flags));

        return requestHelper.get();
    }
    /**
     * Stores the home feed token with a PUT whose body is {"token": encodedToken}; the answer is
     * dropped, and only completion or error is reported.
     */
    public static Completable saveToken(String encodedToken) {
        JsonObject body = new JsonObject();
        body.addProperty("token", encodedToken);

        RestRequest requestHelper = new RestRequest(ServiceRegistry.getDefaultService(), "v1/homefeed/token");
        requestHelper.setBody(body);

        return Completable.fromSingle(requestHelper.put());
    }

    public static io.reactivex.Single<String> fetchToken() {
        Service service = ServiceRegistry.getDefaultService();

        RestRequest requestHelper = new RestRequest(service, "v1/homefeed/token");
        // Yields the answer's "token" string, or an empty string as getStringOrDefault's default.
        return requestHelper.get()
                .map(result -> ArticleUtils.getStringOrDefault(result, "token", ""));
    }

    /**
     * One page of a user's profile feed: {"Articles": [...], "Token": next page's token}. A null
     * token asks for the first page.
     */
    public static io.reactivex.Single<JsonElement> profileItems(Service service, String token, long profileId, int pageSize) {
        // For example, profileId 42 gives the path social/profiles/42/feed; direction is always 1.
        RestRequest requestHelper = new RestRequest(service, "social/profiles/" + profileId + "/feed");
        requestHelper.uriBuilder.appendQueryParameter("direction", "1");
        requestHelper.uriBuilder.appendQueryParameter("token", token == null ? "" : token);
        requestHelper.uriBuilder.appendQueryParameter("pageSize", String.valueOf(pageSize));

        return requestHelper.get();
    }

    public static io.reactivex.Single<JsonElement> monitorArticles(Service service, String token, long monitorId, int page) {
        // dir and showSame are fixed; the page size comes from page, and paging follows the token.
        RestRequest requestHelper = new RestRequest(service, "TopNewsFeed/GetMonitorArticles");
        requestHelper.uriBuilder.appendQueryParameter("dir", "1");
        requestHelper.uriBuilder.appendQueryParameter("showSame", "true");
        requestHelper.uriBuilder.appendQueryParameter("pageSize", String.valueOf(page));
        requestHelper.uriBuilder.appendQueryParameter("monitor", String.valueOf(monitorId));
        requestHelper.uriBuilder.appendQueryParameter("token", token == null ? "" : token);

        return requestHelper.get();
    }

    public static io.reactivex.Single<JsonElement> categoryItems(int offset, int pageSize, String catId, String localeId) {

        String path;

        // For example, catId "news" with localeId "en" gives
        // v1/categories/news/locales/en/feed/items; a null or empty locale drops the locales
        // segment.
        if (!TextUtils.isEmpty(localeId)) {
            path = String.format("v1/categories/%s/locales/%s/feed/items", catId, localeId);
        } else {
            path = String.format("v1/categories/%s/feed/items", catId);
        }

        Service service = ServiceRegistry.getDefaultService();

        RestRequest requestHelper = new RestRequest(service, path);
        requestHelper.uriBuilder.appendQueryParameter("limit", String.valueOf(pageSize));
        // Paging here is by offset and limit, not by token.
        requestHelper.uriBuilder.appendQueryParameter("offset", String.valueOf(offset));
        int flags = 3439;
        requestHelper.uriBuilder.appendQueryParameter("articleFields", Integer.toString(flags));

        return requestHelper.get();
    }

    public static io.reactivex.Single<JsonElement> similarArticles(Service service, int offset, int limit, String sourceArticleId) {
        // For example, sourceArticleId "abc" gives articles/abc/similars, paged by offset and
        // limit.
        String path = String.format("articles/%s/similars", sourceArticleId);

        RestRequest requestHelper = new RestRequest(service, path);
        requestHelper.uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
        requestHelper.uriBuilder.appendQueryParameter("offset", String.valueOf(offset));

        return requestHelper.get();
    }

    /**
     * Returns null without a request when the service is null or its pendingSync flag is set;
     * otherwise it returns a cached answer when forceRefresh is false and the cache yields one, or
     * else the fetched answer.
     */
    public static JsonElement preload(boolean forceRefresh, Service service) {
        String cachedKey = null;

        JsonElement result = null;

        if (!(service == null || service.pendingSync)) {
            RestRequest helper = new RestRequest(service, "preload");
            if (helper.body == null) {
                cachedKey = helper.buildUrl();
            } else {
                // With a body, its hashCode is appended, so requests to the same URL with
                // different bodies are cached under different keys.
                cachedKey = helper.buildUrl() + helper.body.hashCode();
            }

            if (cachedKey != null) {
                synchronized (lock) {
                    // 900000 ms, i.e. 15 minutes, added to the current time as the entry's expiry.
                    long expirationTime = 1000 * 60 * 15;

                    if (!forceRefresh) {
                        result = (JsonElement) HotspotEvent.cache.get(cachedKey);
                    }

                    if (result == null) {
                        try {
                            // Blocks the calling thread while holding the lock; any throwable
                            // leaves result null, so nothing is cached and null is returned.
                            result = helper.get().blockingGet();
                        } catch (Throwable e) {
                        }

                        if (result != null) {
                            HotspotEvent.cache.put(cachedKey, new Date().getTime() + expirationTime, result);
                        }
                    }
                }
            }
        }

        return result;
    }
}
