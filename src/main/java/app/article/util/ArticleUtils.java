package app.article.util;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.TweetEntities;
import app.core.StringResourceIds;
import app.viewcontroller.PopupViewController;
import app.library.model.Campaign;
import app.library.model.OpinionSummary;
import app.collections.adapter.ArticleFeedAdapter;
import app.feed.span.DatasetSpanSizeLookup;
import app.feed.span.FeedSpanSizeLookup;
import app.externalauth.ExternalAuthProfile;
import app.notify.Period;
import app.notify.Resource;
import app.notify.ServiceRegistry;
import app.notify.SubscriptionState;
import app.article.events.ProfileInfoEvent;
import app.article.image.loader.ImageRequestManager;
import app.issue.page.Article;
import app.article.model.ArticleMeta;
import app.feed.net.HttpRequestHelper;
import app.article.net.IssuesSearchResult;
import app.feed.net.ManageActionFinder;
import app.feed.net.ProviderIdentity;
import app.feed.net.RestRequest;
import app.feed.net.StatusHolder;
import app.resource.download.ResourceEntry;
import app.profile.FollowStats;
import app.profile.UserProfile;
import app.profile.UserSocialData;
import app.bus.EventBus;
import app.di.providers.PressApp;
import app.opinion.Opinion;
import i.c.a.k;
import i.c.a.l;
import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.maybe.MaybeCreate;
import io.reactivex.internal.operators.maybe.MaybeJust;
import io.reactivex.internal.operators.maybe.MaybeSwitchIfEmpty;
import io.reactivex.internal.operators.maybe.MaybeToSingle;
import io.reactivex.schedulers.Schedulers;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.collections.ArrayAsCollection;
import kotlin.collections.EmptyList;

public class ArticleUtils {
    /**
     * volatile makes a newly assigned consumer visible to other threads.
     */
    public static volatile Consumer<? super Throwable> errorConsumer;
    public static float density;
    public static float scaledDensity;
    public static int cachedPageCount;

    /**
     * Entries are gathered in a first pass and removed in a second, so nothing is removed while
     * the backstack list is being walked.
     */
    public static void closePopupControllers(k receiver) {
        List<l> backstack = receiver.b();
        ArrayList<l> arrayList = new ArrayList<>();
        for (Object next : backstack) {
            if (((l) next).a_5 instanceof PopupViewController) {
                arrayList.add((l) next);
            }
        }
        for (l controllerEntry : arrayList) {
            receiver.a(controllerEntry.a_5);
        }
    }

    public static Drawable getDrawableCompat(Context receiver, int i) {
        return ContextCompat.getDrawable(receiver, i);
    }

    public static int resolveAttributeColor(Context receiver, int i) {
        int[] iArr = {i};
        // recycle runs in the finally block so the TypedArray is released even if getColor throws.
        // An attribute that is missing from the theme gives 0.
        TypedArray obtainStyledAttributes = receiver.getTheme().obtainStyledAttributes(iArr);
        try {
            return obtainStyledAttributes.getColor(0, 0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static <T> Set<T> toSingletonSet(T t) {
        Set<T> singleton = Collections.singleton(t);
        return singleton;
    }

    public static Single<JsonObject> getManageSubscription(String subscriptionStateId) {
        return new RestRequest(ServiceRegistry.getDefaultService(), "subscriptions/behaviourprofiles/" + subscriptionStateId + "/cases/" + "ManageSubscription").get().d(new ManageActionFinder());
    }

    /**
     * An empty "Articles" array makes get(0) throw.
     */
    public static Article getFirstArticle(JsonElement jsonArticle) throws Exception {
        return articleFromJsonObject(jsonArticle.getAsJsonObject().getAsJsonArray("Articles").get(0).getAsJsonObject());
    }

    /**
     * Returns true only for size values 3 and 4, meaning large and xlarge.
     */
    public static boolean isNormalOrLarger() {
        return cachedPageCount >= 3;
    }

    public static void updateScreenMetrics(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        density = outMetrics.density;
        scaledDensity = outMetrics.scaledDensity;
        // screen size bits of the configuration's screenLayout
        cachedPageCount = screenLayout & 15;
    }

    /**
     * Returns true only for size value 4.
     */
    public static boolean isLargeScreen() {
        return isNormalOrLarger() && cachedPageCount > 3;
    }

    /**
     * Anything other than an array yields an empty list rather than an error.
     */
    public static List parseJsonArray(JsonElement data) throws Exception {
        ArrayList result = new ArrayList<>();
        if (data.isJsonArray()) {
            Iterator it = data.getAsJsonArray().iterator();
            while (it.hasNext()) {
                result.add(i.f.a.d.w.y.a((JsonElement) it.next()));
            }
        }
        return result;
    }

    public static String getUrl(JsonElement data) throws Exception {
        return data.getAsJsonObject().get("url").getAsString();
    }

    /**
     * Anything other than an array yields an empty list rather than an error.
     */
    public static List parseJsonItems(JsonElement data) throws Exception {
        ArrayList result = new ArrayList<>();
        if (data.isJsonArray()) {
            Iterator it = data.getAsJsonArray().iterator();
            while (it.hasNext()) {
                result.add(i.f.a.d.w.y.a((JsonElement) it.next()));
            }
        }
        return result;
    }

    /**
     * A JSON null yields an empty ProviderIdentity, so callers never receive null from here.
     */
    public static ProviderIdentity parseOptionalPayload(JsonElement data) throws Exception {
        if (data.isJsonNull()) {
            return new ProviderIdentity();
        }
        return new Gson().fromJson(data, ProviderIdentity.class);
    }

    public static UserProfile getSocialInfo(JsonElement data) throws Exception {
        UserProfile info = new UserProfile(data.getAsJsonObject().get("SocialInfo"));
        info.followedByCurrentUser = getBooleanOrFalse(data, "UserFollowers.IsFollowing");
        return info;
    }

    public static OpinionSummary parseDetails(JsonElement data) throws Exception {
        return new OpinionSummary(data.getAsJsonObject());
    }

    public static Article parseArticle(JsonElement json) throws Exception {
        return articleFromJsonObject(json.getAsJsonObject());
    }

    public static UserSocialData parseInfoBlock(JsonElement data) throws Exception {
        UserSocialData userSocialData = new UserSocialData();
        userSocialData.parse(data);
        return userSocialData;
    }

    /**
     * The order is fixed as Vote, LikeItVotes, HateItVotes. A missing field makes get return null,
     * and getAsInt then throws.
     */
    public static int[] getVoteCounts(JsonElement data) throws Exception {
        JsonObject jsonObject = data.getAsJsonObject();
        return new int[]{jsonObject.get("Vote").getAsInt(), jsonObject.get("LikeItVotes").getAsInt(), jsonObject.get("HateItVotes").getAsInt()};
    }

    public static Campaign parseGiftInfo(JsonElement json) throws Exception {
        JsonObject jsonObject = json.getAsJsonObject();
        normalizeJson(jsonObject);
        return new Campaign(jsonObject);
    }

    public static ArticleMeta parseArticleMeta(JsonElement art) throws Exception {
        JsonObject obj = art.getAsJsonObject();
        ArticleMeta articleMeta = new ArticleMeta();
        getIntValue(obj, "ArticleNumber");
        articleMeta.cid = getString(obj, "CID");
        String str = getString(obj, "IssueDate");
        if (!TextUtils.isEmpty(str)) {
            try {
                // The pattern has no zone, so the date is read in the device's default time zone.
                // Locale.US keeps the parsing independent of the user's locale.
                articleMeta.issueDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(str);
            } catch (Throwable th) {
                // an unparseable date leaves the issue date unset
            }
        }
        return articleMeta;
    }

    public static String getImageId(JsonElement data) throws Exception {
        return data.getAsJsonObject().get("ImageId").getAsString();
    }

    public static final LayoutInflater getLayoutInflater(Context receiver) {
        LayoutInflater from = LayoutInflater.from(receiver);
        return from;
    }

    /**
     * A null input gives "". "UTF8" is a standard alias that every JVM supports, so the catch is
     * not expected to run.
     */
    public static String urlEncode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static <T> List<T> toSingletonList(T t) {
        List<T> singletonList = Collections.singletonList(t);
        return singletonList;
    }

    /**
     * The empty case is replaced by a default SubscriptionState, so the Single always gets an item
     * and never fails for lack of one.
     */
    public static Single<Boolean> checkServiceAvailability(Service service) {
        Maybe<SubscriptionState> serviceState = createServiceObservable(service);
        SubscriptionState defaultState = new SubscriptionState();
        ObjectHelper.requireNonNull(defaultState, "defaultItem is null");
        ObjectHelper.requireNonNull(defaultState, "item is null");
        MaybeJust<SubscriptionState> fallback = new MaybeJust<>(defaultState);
        ObjectHelper.requireNonNull(fallback, "other is null");
        MaybeSwitchIfEmpty<SubscriptionState> withDefault = new MaybeSwitchIfEmpty<>(serviceState, fallback);
        return new MaybeToSingle<>(withDefault, null).d(HeaderExtractor.INSTANCE);
    }

    public static Single<JsonElement> getUserCollections(Service service, String userName, boolean isPublic) {
        RestRequest restRequest = new RestRequest(service, "user/" + URLEncoder.encode(userName) + "/collections");
        restRequest.signRequest = isPublic;
        return restRequest.get().d(element -> {
            return element.getAsJsonObject().get("items");
        }).e(EmptyJsonArrayMapper.instance);
    }

    public static String fetchBaseUrls(Service service) throws Exception {
        ResourceEntry entry = new ResourceEntry.OnlineViewResource();
        HashMap<String, ResourceEntry> toDownload = new HashMap<>();
        toDownload.put(entry.resourceName, entry);
        HttpRequestHelper request = new HttpRequestHelper("get-base-urls", false, false);
        request.checkService = false;
        // The response listeners must be registered before performRequest, because they fill the
        // entry while the response is parsed. getFirstUrl is read only afterwards.
        parseServiceVersions(toDownload, request.responseElement);
        request.performRequest(service, null, 30000);
        return entry.getFirstUrl();
    }

    /**
     * Rounds up to a power of two: 5 gives 8 (numberOfLeadingZeros(4) is 29, 32 - 29 = 3), 8 stays
     * 8, and 1 gives 1. Zero or a negative k shifts by 32, which Java reduces to a shift of 0, so
     * the result is 1. Any k above 2^30 gives Integer.MIN_VALUE.
     */
    public static int nextPowerOfTwo(int k) {
        return (1 << (32 - Integer.numberOfLeadingZeros(k - 1)));
    }

    public static StatusHolder getServiceInfo(Service service, String proxyHost) throws Exception {
        StatusHolder info = new StatusHolder();
        HttpRequestHelper request = new HttpRequestHelper("get-service-info", false, false);
        // These listeners also have to be in place before performRequest runs.
        request.responseElement.getChild("servicename").setEndTextElementListener(new TextElementListener(info));
        request.responseElement.getChild("authorizedRequire").setEndTextElementListener(text -> {
            // Only the exact text "1" marks the service as restricted. Any other text clears the
            // flag.
            info.restricted = "1".equals(text);
        });
        request.performRequest(service, proxyHost, 30000);
        return info;
    }

    /**
     * A missing status_bar_height dimen gives 0.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static final String getConnectionErrorString(Context receiver) {
        String string = receiver.getResources().getString(StringResourceIds.error_connection);
        return string;
    }

    /**
     * The input must be a JSON array or getAsJsonArray throws. When two entries share a provider
     * key, the later one replaces the earlier.
     */
    public static Map parseProviders(JsonElement data) throws Exception {
        Map<String, ExternalAuthProfile> providers = new HashMap<>();
        Iterator it = data.getAsJsonArray().iterator();
        while (it.hasNext()) {
            ExternalAuthProfile provider = new Gson().fromJson(((JsonElement) it.next()).toString(), ExternalAuthProfile.class);
            providers.put(provider.provider, provider);
        }
        return providers;
    }

    /**
     * A null input gives "". A malformed % sequence makes URLDecoder throw
     * IllegalArgumentException.
     */
    public static String urlDecode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLDecoder.decode(str, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * The row is chosen by ROWID equal to serviceId, and the registered flag is stored as 1 or 0.
     * Any exception is logged and reported as false.
     */
    public static boolean updateServiceRecord(Service service) {
        boolean z = true;
        ContentValues serviceValues = new ContentValues();
        serviceValues.put("name", service.host);
        serviceValues.put("client_name", service.loginName);
        serviceValues.put("url", service.secret);
        serviceValues.put("application_url", service.token);
        serviceValues.put("user_name", service.shortName);
        serviceValues.put("activation_number", service.contactName);
        serviceValues.put("activation_type", Integer.valueOf(service.isRegisteredUser() ? 1 : 0));
        serviceValues.put("activation_id", service.address);
        serviceValues.put("online_view_url", service.city);
        serviceValues.put("logon_name", service.legacyName);
        serviceValues.put("full_name", service.preferredName);
        serviceValues.put("photo_url", service.planName);
        serviceValues.put("account_number", Long.valueOf(service.expireTime));
        try {
            if (PressApp.instance.nodeSource.getDatabase().update("services", serviceValues, "ROWID = ?", new String[]{String.valueOf(service.serviceId)}) != -1) {
                return z;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns local midnight i days from now. 0 gives today, 1 tomorrow and -1 yesterday. Fields
     * 5, 11, 12, 13 and 14 are DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
     */
    public static long getDayStartMillis(int i) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(5, i);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    @TargetApi(13)
    public static Pair<Integer, Integer> getScreenSize() {
        Display display = ((WindowManager) PressApp.instance.appContext.getSystemService("window")).getDefaultDisplay();
        Point pt = new Point();
        try {
            // Platforms without getSize throw NoSuchMethodError and fall back to getWidth and
            // getHeight.
            display.getSize(pt);
        } catch (NoSuchMethodError e) {
            pt.x = display.getWidth();
            pt.y = display.getHeight();
        }
        return new Pair<>(Integer.valueOf(pt.x), Integer.valueOf(pt.y));
    }

    /**
     * This JSON goes through the same normalizeJson step as parseGiftInfo before the Campaign is
     * built.
     */
    public static Campaign getSampleGiftCampaign() throws Exception {
        JsonObject jsonObject = new JsonParser().parse("{\n    \"campaignId\": 16815165,\n    \"giftItem\": {\n        \"giftType\": 1,\n        \"key\": \"9d16:20180501\",\n        \"claimKey\": \"9d16:20180501\",\n        \"cid\": \"9d16\",\n        \"issueKey\": \"9d162018050100000000001001\",\n        \"issueDate\": \"2018-05-01T00:00:00\",\n        \"firstPage\": {\n            \"width\": 567,\n            \"height\": 774\n        }\n    },\n    \"owner\": {\n        \"profileId\": \"SampleReader\",\n        \"nickname\": \"SampleReader\",\n        \"photoUrl\": \"social/photo?photoid=nrZXD6DE7ID85eeZ0Dc6ag%3d%3d\",\n        \"enAccountNumber\": \"h-KioR2OtrRlrPyMuaVjTw\"\n    },\n    \"user\": {\n        \"claimed\": false,\n        \"hasAccess\": false,\n        \"following\": false,\n        \"canManage\": false,\n        \"canShare\": true\n    },\n    \"offer\": {\n        \"logoImageId\": \"gifts-images/517214ea-2d4a-4637-a8a4-197301566692\",\n        \"text\": \"Please follow us on SampleNews and receive a gift\",\n        \"motto\": null\n    },\n    \"theme\": {\n        \"cover\": {\n            \"fileId\": null\n        },\n        \"colors\": {\n            \"background\": \"#ecb29c\",\n            \"text\": null,\n            \"buttons\": \"#7814df\"\n        }\n    },\n    \"claims\": {\n        \"remaining\": 9\n    },\n    \"status\": 40,\n    \"videoAd\": {\n        \"provider\": \"YouTube\",\n        \"parameters\": {\n            \"videoId\": \"Wdnk8F7nXIc\"\n        },\n        \"minWatchingTime\": 10\n    },\n    \"placement\": {\n        \"homeFeed\": true,\n        \"articleLanding\": true,\n        \"ownerChannel\": true\n    }\n}").getAsJsonObject();
        normalizeJson(jsonObject);
        return new Campaign(jsonObject);
    }

    /**
     * The body is {"issue": str, "pages": [...]}, and the page order follows the iteration order
     * of the set.
     */
    public static Single<String> submitPageSet(Service service, String str, Set<Integer> set) {
        RestRequest request = new RestRequest(service, "v1/pagesets/");
        JsonObject array = new JsonObject();
        array.addProperty("issue", str);
        array.add("pages", toJsonArray(set));
        request.setBody(array);
        return request.post().d(new IssuesSearchResult());
    }

    public static int getNavigationBarHeight(Context context) {
        boolean hasNavigationBar;
        String str;
        Point screenSize = getUsableScreenSize(context);
        Point realSize = getRealScreenSize(context);
        boolean z = false;
        // A usable area smaller than the real display in either direction is read as the space a
        // navigation bar takes.
        if (screenSize.y < realSize.y || screenSize.x < realSize.x) {
            z = true;
        }
        hasNavigationBar = z;
        if (!hasNavigationBar) {
            return 0;
        }
        Resources res = context.getResources();
        int i = res.getConfiguration().orientation;
        // This depends on cachedPageCount, so updateScreenMetrics must have run first. Orientation
        // 1 is portrait.
        if (isNormalOrLarger()) {
            if (i == 1) {
                str = "navigation_bar_height";
            } else {
                str = "navigation_bar_height_landscape";
            }
        } else if (i == 1) {
            str = "navigation_bar_height";
        } else {
            // On smaller screens in landscape the bar sits at the side, so its width is the
            // relevant size.
            str = "navigation_bar_width";
        }
        int resourceId = res.getIdentifier(str, "dimen", "android");
        // An identifier of 0 means the platform has no such dimen, and 0 is returned.
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * A missing key gives null. A key that is present but holds another type reads as 0 through
     * getInt.
     */
    public static final Period getPeriodFromBundle(Bundle receiver, String str) {
        Number valueOf;
        if (!receiver.containsKey(str)) {
            valueOf = null;
        } else {
            valueOf = Integer.valueOf(receiver.getInt(str));
        }
        if (valueOf != null) {
            return Period.Companion.fromValue(valueOf.intValue());
        }
        return null;
    }

    // URL-encodes in RFC 3986 form: spaces as %20, '*' escaped, '~' left literal
    public static String rfc3986Encode(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String encodedStr = urlEncode(str);
        int length = encodedStr.length();
        int i = 0;
        while (i < length) {
            char c = encodedStr.charAt(i);
            switch (c) {
                case '%':
                    int len = length - 2;
                    // The i < length - 2 check keeps charAt(i + 2) in bounds. A '%' among the last
                    // two characters is copied as is.
                    if (i < len) {
                        if (encodedStr.charAt(i + 1) == '7' && encodedStr.charAt(i + 2) == 'E') {
                            sb.append('~');
                            // This skips the "7E" digits, and the i++ below moves past the '%'.
                            i += 2;
                            break;
                        }
                    }
                    sb.append(c);
                    break;
                case '*':
                    sb.append("%2A");
                    break;
                case '+':
                    sb.append("%20");
                    break;
                default:
                    sb.append(c);
                    break;
            }
            i++;
        }
        return sb.toString();
    }

    public static List getUserBundleTitles(Service service) throws Exception {
        final List<String> result = new ArrayList<>();
        HttpRequestHelper request = new HttpRequestHelper("get-user-bundles-titles", false, false);
        // Each titles/cid text is appended in the order it appears in the response.
        request.responseElement.getChild("titles").getChild("cid").setEndTextElementListener(result::add);
        request.performRequest(service, null, 30000);
        return result;
    }

    /**
     * A null status completes the Maybe empty instead of emitting. After onSuccess the later
     * onComplete is ignored, because a Maybe ends at its first terminal event.
     */
    public static Maybe<SubscriptionState> createServiceObservable(Service service) {
        MaybeOnSubscribe<SubscriptionState> onSubscribe = emitter -> {
            SubscriptionState status = fetchSubscriptionStatus(service);
            if (status != null) {
                emitter.onSuccess(status);
            }
            emitter.onComplete();
        };
        ObjectHelper.requireNonNull(onSubscribe, "onSubscribe is null");
        MaybeCreate<SubscriptionState> source = new MaybeCreate<>(onSubscribe);
        Scheduler scheduler = Schedulers.c;
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return new z0.b.f0.e.c.g<>(source, scheduler);
    }

    public static ImageRequestManager resolveSessionManager(Context context) {
        return (ImageRequestManager) i.d.a.c.c(context);
    }

    /**
     * Requires exactly one element. An empty array throws NoSuchElementException, and more than
     * one throws IllegalArgumentException.
     */
    public static final <T> T getSingle(T[] tArr) {
        int length = tArr.length;
        if (length == 0) {
            throw new NoSuchElementException("Array is empty.");
        } else if (length == 1) {
            return tArr[0];
        } else {
            throw new IllegalArgumentException("Array has more than one element.");
        }
    }

    /**
     * A new instance is returned on every call because SimpleDateFormat must not be shared across
     * threads.
     */
    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static final GridLayoutManager.SpanSizeLookup createSpanSizeLookup(boolean z, ArticleFeedAdapter receiver, int i) {
        return z ? new FeedSpanSizeLookup(receiver, i) : new DatasetSpanSizeLookup(receiver);
    }

    /**
     * A null list gives an empty list. Otherwise this returns a read-only view, so later changes
     * to the source list show through it.
     */
    public static <T> List<T> unmodifiableList(List<T> list) {
        if (list == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(list);
    }

    public static Single<FollowStats> getSocialProfile(Service service, String method, String str) {
        return new RestRequest(service, "social/profiles/" + method + "/" + str).post().a(Schedulers.b_4).d(element -> {
            return FollowStats.parse(element.getAsJsonObject().get("info"));
        }).d(profileData -> {
            EventBus eventBus = EventBus.instance;
            ProfileInfoEvent profileInfoEvent = new ProfileInfoEvent(method, profileData);
            eventBus.events.post(profileInfoEvent);
        });
    }

    public static Opinion parseSourceInfo(JsonElement jsonElement) throws Exception {
        if (jsonElement == null) {
            return null;
        }
        return new Opinion(jsonElement.getAsJsonObject());
    }

    /**
     * Returns true only when the tweet quotes another tweet, has no card and carries no media
     * entities.
     */
    public static boolean isPlainQuotedTweet(Tweet tweet) {
        if (tweet.quotedStatus == null || tweet.card != null) {
            return false;
        }
        TweetEntities entities = tweet.entities;
        if (entities == null) {
            return true;
        }
        List<MediaEntity> mediaEntities = entities.media;
        if (mediaEntities == null || mediaEntities.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Walks a dotted path. For example, "a.b" on {"a":{"b":1}} gives 1. A missing key, a JSON null
     * or a non-object along the way returns null.
     */
    public static JsonElement getNestedElement(JsonElement parentElement, String nestedPath) {
        if (parentElement == null || parentElement.isJsonNull()) {
            return null;
        }
        JsonElement currentElement = parentElement;
        for (String fieldName : nestedPath.split("\\.")) {
            if (!currentElement.isJsonObject()) {
                return null;
            }
            currentElement = currentElement.getAsJsonObject().get(fieldName);
            if (currentElement == null || currentElement.isJsonNull()) {
                return null;
            }
        }
        return currentElement;
    }

    public static final <T> Resource<T> toErrorResult(Throwable receiver, Context context) {
        return new Resource.Error<>(getConnectionErrorString(context), true, null, false, 12, null);
    }

    /**
     * Uses scaledDensity, so it returns 0 until updateScreenMetrics has run. With a scaledDensity
     * of 2.0, 10 becomes 20.
     */
    public static float scaleByDensity(int dimension) {
        return ((float) dimension) * scaledDensity;
    }

    /**
     * Zero elements give the shared empty list and one element gives an immutable singleton. Only
     * two or more elements give a mutable ArrayList copy.
     */
    public static final <T> List<T> toList(T[] tArr) {
        int length = tArr.length;
        if (length == 0) {
            return EmptyList.INSTANCE;
        }
        if (length != 1) {
            return new ArrayList<>(new ArrayAsCollection<>(tArr, false));
        }
        return toSingletonList(tArr[0]);
    }
}
