/*
 * Pages through a social profile's feed, with a header page first and article pages after it. The
 * constructor resolves the profile id and loads the profile data and its collections once into
 * cache, a replay subject, and the first fetchItems call turns that into a RankingBlock page.
 * Later calls request token-based pages through FeedPageRequester and FeedItemsMapper, or read the
 * saved file when offline. loadedProfileId keeps the id given at construction: null means the
 * user's own profile, the only case in which the header and collections are cached and feed pages
 * are saved by reportProgress.
 */
package app.feed.home;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;

import seltanix.blocks.ArticleBlock;
import seltanix.blocks.FlowBlock;
import seltanix.blocks.RankingBlock;
import app.library.model.CollectionList;
import app.reading.view.PageSizeCalculator;
import app.article.util.ArticleUtils;
import app.issue.page.Article;
import app.issue.page.Article2;
import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.notify.NullableBox;
import app.profile.UserSocialData;
import app.util2.AppUtils;
import app.util.io.IoUtils;
import i.a.a.a.d.a.collectionsave.CollectionsCacheWriter;
import i.a.a.a.d.a.collectionsave.CollectionsRepository;
import i.a.a.a.d.a.collectionsave.ProfileHeaderCache;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.PreloadTarget;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableSingleSingle;
import io.reactivex.internal.operators.observable.ObservableToListSingle;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public class ProfileFeed extends DocumentState {
    /**
     * Set once the header page has been emitted; until then fetchItems serves the header, and
     * resetToken clears it so the header is served again.
     */
    public boolean initialized;
    public boolean endReached;
    /**
     * Token for the next feed page; "0" asks for the first page, and FeedItemsMapper replaces it
     * from each response.
     */
    public String nextToken = "0";
    /**
     * Replays the one header value and its completion or error to any later subscriber, so
     * fetchItems works even when called after the load has finished.
     */
    public Subject<UserSocialData> cache = ReplaySubject.create(16);
    /**
     * May start null and be filled by fetchProfileId with the current user's id; loadedProfileId
     * is not changed when that happens.
     */
    public String profileId;
    public String loadedProfileId;
    public final String collectionId;
    public PageSizeCalculator thumbnails;
    public CollectionsRepository collectionsSource;
    public ProfileHeaderCache profileSource;

    /**
     * Request parameters naming the profile as socialProfileId; the value stays null until the id
     * is known.
     */
    public static class ProfileParams extends HashMap<String, String> {
        public final ProfileFeed owner;

        public ProfileParams(ProfileFeed profileFeed) {
            this.owner = profileFeed;
            put("socialProfileId", this.owner.profileId);
        }
    }

    @Override
    public String sourceType() {
        return "profile";
    }

    public ProfileFeed(Service service, String profileId, String collectionId) {
        super(service);
        this.profileId = profileId;
        this.loadedProfileId = profileId;
        this.collectionId = collectionId;
        AppComponentImpl appComponent = (AppComponentImpl) PressApp.instance.component;
        this.thumbnails = appComponent.windowInProvider.get();
        this.collectionsSource = appComponent.fetchProvider.get();
        this.profileSource = appComponent.settingsInProvider.get();
        // When online with no id given, the old saved feed is removed so reportProgress starts a
        // fresh file; when offline it is kept for fetchItems to read.
        if (AppUtils.isNetworkConnected() && profileId == null) {
            PressApp.instance.context.deleteFile("profile_feed_cache");
        }
        // Loads the profile header together with its collections and publishes it once
        ((Single) fetchProfileId()).flatMap((Function<NullableBox, Single>) nullableBox -> {
            Single socialProfile;
            // A given id is loaded straight from the network; only the user's own profile writes
            // or falls back on the header cache.
            if (this.loadedProfileId != null) {
                socialProfile = ArticleUtils.getSocialProfile((String) nullableBox.v);
            } else {
                ProfileHeaderCache headerCache = this.profileSource;
                String id = (String) nullableBox.v;
                if (AppUtils.isNetworkConnected()) {
                    socialProfile = ArticleUtils.getSocialProfile(id).doOnSuccess((Consumer<JsonElement>) jsonElement -> {
                        headerCache.writeProfileHeader(jsonElement);
                    });
                } else {
                    // Offline, the header comes from the cache written on the last online load.
                    socialProfile = Single.fromCallable((Callable<JsonElement>) ProfileHeaderCache::readProfileHeader);
                }
            }
            Single collections;
            if (this.loadedProfileId != null) {
                collections = this.collectionsSource.loadCollections(this.service, (String) nullableBox.v, 0L, false);
            } else {
                CollectionsRepository repository = this.collectionsSource;
                Service currentService = this.service;
                String id = (String) nullableBox.v;
                // Collections follow the same rule: online they are fetched and written to the
                // cache, offline they are read from "collections_cache".
                collections = AppUtils.isNetworkConnected()
                        ? ArticleUtils.getUserCollections(currentService, id, false).doOnSuccess(new CollectionsCacheWriter(repository))
                        : repository.readCacheFile("collections_cache");
            }
            BiFunction<JsonElement, JsonElement, Pair> zipper = Pair::new;
            // Both requests must succeed; zip pairs the profile JSON with the collections result,
            // which must be a JSON array.
            return Single.zip(socialProfile, collections, zipper).map((Function<Pair, UserSocialData>) pair -> {
                UserSocialData userSocialData = new UserSocialData();
                userSocialData.parse((JsonElement) pair.first);
                userSocialData.stats = CollectionList.fromJsonArray(((JsonElement) pair.second).getAsJsonArray(), true);
                return userSocialData;
            });
        }).subscribe((Consumer<UserSocialData>) userSocialData -> {
            // The header is published once and the subject completed, so every later subscriber
            // gets this value followed by completion.
            this.cache.onNext(userSocialData);
            this.cache.onComplete();
        }, (Consumer<Throwable>) throwable -> {
            // A failure is stored in the subject and reaches fetchItems when it subscribes.
            this.cache.onError(throwable);
        });
    }

    @Override
    public HashMap<String, String> requestParams() {
        return new ProfileParams(this);
    }

    @Override
    public boolean isEndReached() {
        return this.endReached;
    }

    @Override
    public void resetToken() {
        this.nextToken = "0";
        this.endReached = false;
        this.initialized = false;
    }

    /**
     * Uses the stored id when there is one or when offline; otherwise it asks the service for the
     * current user's profile and stores its ProfileId in profileId, so later calls skip the
     * request. Offline with no id, the box holds that empty or null id.
     */
    public final Single<NullableBox<String>> fetchProfileId() {
        if (TextUtils.isEmpty(this.profileId) && AppUtils.isNetworkConnected()) {
            return ArticleUtils.getCurrentSocialProfile().map(new Function() {
                @Override
                public Object apply(Object o) throws Exception {
                    JsonElement jsonElement = (JsonElement) o;
                    ProfileFeed.this.profileId = jsonElement.getAsJsonObject().get("ProfileId").getAsString();
                    return NullableBox.of(ProfileFeed.this.profileId);
                }
            });
        }
        return Single.just(NullableBox.of(this.profileId));
    }

    @Override
    public Observable<List<FlowBlock>> fetchRelated(List<FlowBlock> list) {
        // The related blocks from the base class pass through unchanged when offline.
        return ((Observable) super.fetchRelated(list)).flatMap((Function<List, Observable>) relatedBlocks -> {
            if (!AppUtils.isNetworkConnected()) {
                return Observable.just(relatedBlocks);
            }
            // Picks and preloads a thumbnail for articles that have none yet
            return Observable.fromCallable((Callable<List>) () -> {
                // Iterates over the input list, not the related result: each article without a
                // bestImage gets one chosen by the thumbnail calculator, set on the article in
                // place, and an image preload is started.
                for (FlowBlock flowBlock : list) {
                    if (flowBlock instanceof ArticleBlock) {
                        Article article = ((ArticleBlock) flowBlock).article;
                        if (article.bestImage == null) {
                            Article2 selectBestImage = this.thumbnails.selectBestImage(article);
                            if (selectBestImage != null) {
                                article.bestImage = selectBestImage;
                                RequestBuilder requestBuilder = ArticleUtils.resolveSessionManager(PressApp.instance.context).load(ArticleUtils.getArticleUrl(selectBestImage));
                                requestBuilder.preload();
                            }
                        }
                    }
                }
                return relatedBlocks;
            }).subscribeOn(AndroidSchedulers.mainThread());
        });
    }

    /**
     * Matches when this is the user's own feed and the argument is null, or when the current
     * profile id equals the argument; for example, an own feed whose id was later filled as "p1"
     * matches both null and "p1".
     */
    public boolean matchesProfile(String profileId) {
        return (this.loadedProfileId == null && profileId == null) || (this.profileId != null && this.profileId.equals(profileId));
    }

    @Override
    public Observable<List<FlowBlock>> fetchItems() {
        if (this.initialized) {
            Single single;
            if (!AppUtils.isNetworkConnected()) {
                // Offline: serve the feed saved by reportProgress
                this.endReached = true;
                single = mapToItems(Single.fromCallable(new CachedProfileReader(this)));
            } else {
                // Each online page goes through fetchProfileId, which returns the stored id or
                // fetches it if it is still empty.
                single = fetchProfileId().observeOn(Schedulers.computation()).flatMap(new FeedPageRequester(this));
            }
            return single.toObservable();
        }
        // First page is the profile header
        Observable observable = this.cache.map((Function<UserSocialData, RankingBlock>) userSocialData -> {
            // initialized is set only when the header arrives, so a failed header load leaves the
            // next call on the header path.
            this.initialized = true;
            boolean enabled = !userSocialData.socialInfo.isPrivate;
            return new RankingBlock(userSocialData);
        });
        ObjectHelper.requireNonNull(observable, "observableSource is null");
        // The subject must produce exactly one value; an empty completion or an error fails this
        // page.
        Observable observable2 = new ObservableSingleSingle<>(observable, null).toObservable();
        ObjectHelper.verifyPositive(16, "capacityHint");
        // The single header is wrapped in a one-item list, the page shape fetchItems returns; 16
        // is only the list's starting capacity.
        return new ObservableToListSingle<>(observable2, 16).toObservable();
    }

    @Override
    public void reportProgress(JsonArray jsonArray, int i, int i2) {
        if (this.loadedProfileId != null) {
            return;
        }
        FileInputStream inputStream = null;
        // A missing file is expected on the first page; it leaves inputStream null, so the batch
        // is written on its own.
        try {
            inputStream = PressApp.instance.context.openFileInput("profile_feed_cache");
        } catch (Exception unused) {
        }
        try {
            if (inputStream != null) {
                StringBuilder builder = IoUtils.readStream(inputStream);
                JsonArray asJsonArray = new JsonParser().parse(builder.toString()).getAsJsonArray();
                asJsonArray.addAll(jsonArray);
                jsonArray = asJsonArray;
            }
            // Mode 0 opens the file as private to the app and replaces its content.
            FileOutputStream openFileOutput = PressApp.instance.context.openFileOutput("profile_feed_cache", 0);
            try {
                openFileOutput.write(jsonArray.toString().getBytes());
            } finally {
                openFileOutput.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
