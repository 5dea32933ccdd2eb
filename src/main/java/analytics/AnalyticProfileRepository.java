/*
 * Resolves analytics profiles into TrackingContext objects and caches per-issue profile lists. On
 * a cache miss it fetches from the v1/analyticprofiles REST endpoints through the default service.
 * Lookups are layered: trackerMemCache holds ready contexts, and a second cache holds raw
 * profiles. A cached entry counts only if its version is at least the one requested. Successful
 * network results are written back to the caches. PersistentCache puts a 50-entry LRU in front of
 * Gson JSON kept in the "AnalyticProfiles" preferences file, and both persistent caches share that
 * file.
 */
package analytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.evsanor.pressreader.android.core.Service;

import app.feed.net.RestRequest;
import app.issue.page.Issue;
import app.notify.log.Logger;
import app.notify.ServiceRegistry;
import app.util.StringUtils;
import app.util2.AppUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.collection.LruCache;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

public class AnalyticProfileRepository {

    /**
     * Maps an issue key (year/dateKey) to its profile list. It is deserialised with the
     * ArrayList<AnalyticProfile> type built in the constructor.
     */
    public final Cache<String, List<AnalyticProfile>> issueProfilesCache;
    public final Cache<String, AnalyticProfile> profileCache;
    /**
     * Memory-only caches are emptied whenever a new repository is created.
     */
    public final Cache<String, AnalyticProfile> profileMemCache = new AnalyticProfileRepository.MemoryCache();
    public final Cache<String, TrackingContext> trackerMemCache = new AnalyticProfileRepository.MemoryCache();

    public AnalyticProfileRepository(Context appContext) {
        final Type listType = new TypeToken<ArrayList<AnalyticProfile>>(){}.getType();

        issueProfilesCache = new AnalyticProfileRepository.PersistentCache<>(appContext, listType);
        profileCache = new AnalyticProfileRepository.PersistentCache<>(appContext, AnalyticProfile.class);
    }

    /**
     * Used for profiles embedded in an article; raw profiles are cached in memory only.
     */
    public ObservableSource resolveProfile(AnalyticProfile profile) throws Exception {
        return loadProfile(profile.id, profile.version, profileMemCache).toObservable();
    }

    /**
     * Used for issue profiles; raw profiles go through the SharedPreferences-backed cache, so they
     * survive restarts.
     */
    public ObservableSource resolveFallbackProfile(AnalyticProfile profile) throws Exception {
        return loadProfile(profile.id, profile.version, profileCache).toObservable();
    }

    public final Single<TrackingContext> loadProfile(String id, long version, Cache<String, AnalyticProfile> fallbackCache) {

        final TrackingContext cached = trackerMemCache.get(id);
        // Example: with version 5 cached, a request for 4 reuses it, while a request for 6 falls
        // through to the profile cache or the network.
        if ((cached != null) && (cached.profile.version >= version)) {
            return Single.just(cached);
        }

        final AnalyticProfile fallbackProfile = fallbackCache.get(id);

        Single<AnalyticProfile> wp;
        if ((fallbackProfile != null) && (fallbackProfile.version >= version)) {
            wp = Single.just(fallbackProfile);
        } else {
            final Service service = ServiceRegistry.getDefaultService();
            wp = new RestRequest(service, new StringBuilder("v1/analyticprofiles/").append(URLEncoder.encode(id)).append("/app").toString())
                    .get2()
                    .map((Function<JsonElement, AnalyticProfile>) AppUtils::parseTracker)
					.doAfterSuccess(p -> {
						// Storing the fetched profile lets later calls with the same or a lower
						// version skip the network.
						fallbackCache.put(id, p);
					});

            if (fallbackProfile != null) {
                // On a fetch or parse error the older cached profile is emitted instead. With
                // nothing cached, the error reaches the subscriber.
                wp = wp.onErrorReturnItem(fallbackProfile);
            }
        }

        // Both branches end here, so a context and its Tracker are built only when trackerMemCache
        // misses, and are then memoised.
        return wp.map((Function<AnalyticProfile, TrackingContext>) TrackingContext::new)
                .doAfterSuccess(ctx -> trackerMemCache.put(id, ctx));
    }



    public void storeIssueProfiles(String key, List value) throws Exception {
        issueProfilesCache.put(key, value);
    }

    public Single<List<AnalyticProfile>> fetchIssueProfiles(Issue issue) {

		// The cache key uses getDateKey, while the request URL below formats issue.date as
		// yyyyMMdd.
		final String key = issue.year + '/' + issue.getDateKey();
		List<AnalyticProfile> existingProfiles = issueProfilesCache.get(key);

		if (existingProfiles == null) {
			// Goes to the network only on a cache miss. On failure it emits an empty list; that
			// list is not cached because doAfterSuccess sits before onErrorReturnItem, so the next
			// call tries again.
			return (Single) new RestRequest(ServiceRegistry.getDefaultService(),
					new StringBuilder("v1/analyticprofiles/issues/").append(URLEncoder.encode(issue.year)).append("/")
					.append(new SimpleDateFormat("yyyyMMdd", Locale.US).format(issue.date)).toString()).get2()
					.map((Function<JsonElement, List>) app.article.util.ArticleUtils::parseJsonItems)
					.doAfterSuccess((profiles) -> {
						issueProfilesCache.put(key, profiles);
					})
                    .onErrorReturnItem(existingProfiles != null ? existingProfiles : new ArrayList<>());
		} else {
            return Single.just(existingProfiles);
        }
    }
    

    /**
     * Lookups check the LRU first, then the preferences file, and promote hits found there into
     * the LRU.
     */
    public static class PersistentCache<K extends String, V> implements Cache<K, V> {

        /**
         * Capacity counts entries, since LruCache's default sizeOf is 1.
         */
        public final LruCache<K, V> lruMap = new LruCache<>(50);
        public final Context context;
        public final Type valueType;

        public PersistentCache(Context context, Type valueType) {
            this.context = context;
            this.valueType = valueType;
        }

        @SuppressWarnings("unchecked")
        public V get(K key) {
            V CachedInMem = lruMap.get(key);
            if (CachedInMem == null) {
                String cached = context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE).getString(key, null);
                V value = null;
                // A missing or empty stored string skips Gson and yields null.
                if (!TextUtils.isEmpty(cached)) {
                    try {
                        value = new Gson().fromJson(cached, valueType);
                    } catch (Exception e) {
                        Logger.instance.error("Analytic", e);
                    }
                }
                // Only non-null values are memoised, so a miss or a parse failure re-reads the
                // preferences on every call.
                if (value != null) {
                    lruMap.put(key, value);
                }

                return value;
            }

            return CachedInMem;
        }

        public void put(K key, V value) {
            lruMap.put(key, value);
            String json = new Gson().toJson(value);
            // apply() writes to disk asynchronously; the in-memory entry is visible at once.
            context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE).edit().putString(key, json).apply();
        }
    }

    /**
     * Minimal get/put contract that lets loadProfile take either the memory or the persistent
     * profile cache.
     */
    public interface Cache<K, V> {

        V get(K key);
        void put(K key, V value);
    }

    /**
     * LRU of 50 entries with no persistence. LruCache throws on null keys or values.
     */
    public static class MemoryCache<K, V> implements Cache<K, V> {

        public LruCache<K, V> lruMap = new LruCache<>(50);

        public V get(K key) {
            return lruMap.get(key);
        }

        public void put(K key, V value) {
            lruMap.put(key, value);
        }
    }
}
