/*
 * Collects static helpers for the reading app: parsing server JSON into articles, tags, links and
 * profiles; building REST requests that return RxJava types and blocking XML requests; screen and
 * density math; sharing, bookmarking and opening issues; image and file caching; and small
 * collection, reflection and stream utilities. The screen helpers read density, scaledDensity and
 * cachedPageCount, which stay 0 until updateScreenMetrics has run. XML requests first attach SAX
 * listeners to the response elements, then block in performRequest, which calls those listeners
 * while it parses. REST helpers send nothing until their Single or Completable is subscribed. Auth
 * tickets, tokens and user profiles are cached with an expiry in HotspotEvent.cache, keyed by host
 * or by request URL.
 */
package app.article.util;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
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
import com.bumptech.glide.RequestManager;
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
import app.events.EventBus;
import app.di.providers.PressApp;
import app.opinion.Opinion;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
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

import kotlin.collections.EmptyList;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.sax.Element;
import android.sax.StartElementListener;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.evsanor.pressreader.android.view.model.UserInfo;
import org.xml.sax.Attributes;
import app.core.DimenRes;
import app.core.RawRes;
import app.core.ResourceIds;
import app.feed.net.HotspotEvent;
import app.feed.net.RegistrationFieldListener;
import app.feed.net.TextFieldListener;
import app.feed.net.UserFieldsListener;
import app.flow.holders.CommentRenderer;
import app.flow.holders.DefaultCommentRenderer;
import app.flow.holders.ReviewCommentRenderer;
import app.issue.page.ImageSize;
import app.issue.page.annotation.Annotation;
import app.subscription.flow.BundleRef;
import app.notify.Box;
import app.notify.events.SubscriptionEvent;
import app.notify.events.UserInfoEvent;
import app.notify.log.Logger;
import app.registration.BillingFields;
import app.registration.RegistrationField;
import app.util.StringUtils;
import app.util.crypto.XorCipher;
import app.util.StringUtils;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import androidx.core.content.ContextCompat;
import io.reactivex.Single;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evsanor.pressreader.android.core.net.AuthService;
import ep.odyssey.PdfDocument;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.StyleRes;
import app.di.providers.PressApp;
import app.main.client.mobile.comments.AddVideoListener;
import app.main.client.mobile.comments.CancelListener;
import app.notify.advert.AdvertEntry;
import app.issue.page.Article;
import app.issue.page.Article2;
import app.issue.page.Page;
import app.main.client.mobile.core.auth.AuthEndpoint;
import app.catalog.Publication;
import app.data.newspaper.SqlHelper;
import app.library.item.LibraryItem;
import i.a.a.a.h1.library.db.MyLibraryItemDbAdapter;
import app.notify.log.Logger;
import app.feed.net.ListElementListener;
import app.pdf.thumbnail.PageThumbnails;
import app.events.EventBus;
import app.reading.misc.NamedArray;
import app.offline.sync.action.OfflineAction;
import app.mylibrary.SortSettings;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.internal.UserUtils;
import com.twitter.sdk.android.core.models.User;
import app.pdf.PdfDocumentController;
import org.jetbrains.annotations.NotNull;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONObject;
import io.reactivex.functions.Consumer;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.google.gson.JsonArray;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.twitter.sdk.android.core.models.Card;
import com.twitter.sdk.android.core.models.UserValue;
import app.core.ColorRes;
import app.notify.NullableBox;
import app.catalog.Country;
import app.catalog.Publication.Kind;
import app.data.newspaper.CategoryNameComparator;
import app.data.newspaper.LocalizedNameComparator;
import app.data.newspaper.NewspaperDao;
import app.data.newspaper.NewspaperDao.TypeCount;
import app.issue.page.Article;
import app.issue.page.Article2;
import app.issue.page.ArticleTag;
import app.issue.page.Issue;
import app.article.model.PageSetIndex;
import app.issue.page.TextBlock;
import app.article.net.DirectLinkLoader;
import app.feed.net.RestRequest;
import app.feed.net.VoteConsumer;
import app.feed.net.VoteParser;
import app.library.model.IssuePages;
import app.localstore.list.FilterMenuAdapter.FilterItem;
import app.ui.rx.RxHelper;
import app.xml.node.XmlNode;
import com.twitter.sdk.android.tweetui.FormattedUrlEntity;
import kotlin.ranges.IntRange;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import java.text.Collator;
import java.text.ParseException;
import java.util.HashSet;
import io.reactivex.internal.functions.ObjectHelper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.sax.RootElement;
import android.util.Xml;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import app.viewcontroller.ControllerHolder;
import app.notify.ServiceReachability;
import app.notify.log.Logger;
import app.feed.net.ServiceSettings;
import app.feed.net.GiftRequests;
import app.settings.BaseUrls;
import app.core.ScreenNavigator;
import app.core.SleepTimerActivity;
import app.mylibrary.IssueOpener;
import app.article.model.ArticleDraft;
import app.transition.ActivityResultHandler;
import app.registration.account.RequestUserInfoFragment;
import app.util.io.IoUtils;
import app.utils.http.HttpUpload;
import app.feed.net.DateTextListener;
import app.events.EventBus;
import app.events.ServiceChangeEvent;
import java.io.Closeable;
import java.io.InputStream;
import java.util.Comparator;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import android.annotation.SuppressLint;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import analytics.AnalyticProfile;
import analytics.AnalyticsSender;
import app.issue.page.ArticleSource;
import app.issue.page.IssueSummary;
import app.issue.page.Thumbnail;
import app.issue.page.VideoItem;
import app.library.model.Comment;
import app.util2.AppUtils;
import org.json.JSONArray;
import org.json.JSONException;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.MenuItem;
import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.squareup.moshi.internal.Util;
import com.twitter.sdk.android.core.models.VideoInfo;
import app.notify.StorageHelper;
import app.analytics.tracking.Tracker;
import app.article.events.ArticleIdEvent;
import app.pdf.thumbnail.ImageLoader;
import app.article.image.glide.model.pdf.PdfArticleImageModel;
import app.feed.net.UserProfileListener;
import app.di.providers.PressApp;
import app.mylibrary.OpenIssueRunnable;
import app.social.OpinionProfile;
import app.util.io.IoUtils;
import app.util.StringUtils;
import app.ui.rx.RxHelper;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.view.ViewGroup;
import app.analytics.tracking.Tracker.ShareContent;
import app.cleaner.ExcludePathFilter;
import app.cleaner.NameContainsFilter;
import app.cleaner.ThumbnailExcludeFilter;
import i.a.a.a.d.a.collectionsave.CollectionsRepository;
import app.feed.net.ArticleCommentService;
import app.idset.IntIdSet;
import app.library.model.ReadLaterAddFunction;
import app.library.model.ReadLaterToggleConsumer;
import app.localstore.list.ViewMode;
import app.notify.log.Logger;
import app.page.reader.ReadingState;
import app.text.TextRange;
import java.util.Arrays;
import android.text.Html;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import app.issue.page.Article2;
import app.issue.page.ArticleLink;
import app.issue.page.ContinuationType;
import app.feed.net.AttributeMapListener;
import app.feed.net.ProductListListener;
import app.viewcontroller.BaseDialogController;
import app.issue.page.ArticleIdList;
import app.purchase.PurchaseInfo;
import io.reactivex.Scheduler;

public class ArticleUtils {
    public static volatile Consumer<? super Throwable> errorConsumer;
    /**
     * Display density copied by updateScreenMetrics. It stays 0 until that call runs, so dpToPx,
     * scaleToDensity, drawCells and getMinimumPadding all depend on that call happening first.
     */
    public static float density;
    /**
     * Font scaling density from the same updateScreenMetrics call; among the methods here, only
     * scaleByDensity reads it.
     */
    public static float scaledDensity;
    /**
     * Size bits of the screen layout, set by updateScreenMetrics. With Configuration's constants
     * they run from 1 to 4, and 0 means undefined. isNormalOrLarger, isLargeScreen and the
     * navigation height helpers branch on this value.
     */
    public static int cachedPageCount;

    /**
     * Pops every backstack entry whose controller is a PopupViewController. The matches are first
     * copied into a separate list, so each pop changes the router's stack without touching the
     * list being walked. Controllers of other kinds stay where they are.
     */
    public static void closePopupControllers(Router receiver) {
        List<RouterTransaction> backstack = receiver.getBackstack();
        ArrayList<RouterTransaction> arrayList = new ArrayList<>();
        for (Object next : backstack) {
            if (((RouterTransaction) next).controller() instanceof PopupViewController) {
                arrayList.add((RouterTransaction) next);
            }
        }
        for (RouterTransaction controllerEntry : arrayList) {
            receiver.popController(controllerEntry.controller());
        }
    }

    public static Drawable getDrawableCompat(Context receiver, int i) {
        return ContextCompat.getDrawable(receiver, i);
    }

    /**
     * Resolves a color attribute from the context's current theme. A one-element attribute array
     * is read at index 0, and an attribute the theme does not set yields 0. The TypedArray is
     * recycled in the finally block, so it goes back to the pool even when getColor throws.
     */
    public static int resolveAttributeColor(Context receiver, int i) {
        int[] iArr = {i};
        TypedArray obtainStyledAttributes = receiver.getTheme().obtainStyledAttributes(iArr);
        try {
            return obtainStyledAttributes.getColor(0, 0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * Immutable one-element set: adding or removing throws UnsupportedOperationException, and a
     * null element is allowed.
     */
    public static <T> Set<T> toSingletonSet(T t) {
        Set<T> singleton = Collections.singleton(t);
        return singleton;
    }

    /**
     * Asks the default service for the ManageSubscription case of the given behaviour profile and
     * maps the JSON through ManageActionFinder. The request is sent only when the Single is
     * subscribed.
     */
    public static Single<JsonObject> getManageSubscription(String subscriptionStateId) {
        return new RestRequest(ServiceRegistry.getDefaultService(), "subscriptions/behaviourprofiles/" + subscriptionStateId + "/cases/" + "ManageSubscription").get().map(new ManageActionFinder());
    }

    /**
     * Parses the first entry of the Articles array. An empty array makes get(0) throw, and a
     * missing Articles key makes getAsJsonArray return null so the chained call throws; callers
     * see the exception.
     */
    public static Article getFirstArticle(JsonElement jsonArticle) throws Exception {
        return parseArticle(jsonArticle.getAsJsonObject().getAsJsonArray("Articles").get(0).getAsJsonObject());
    }

    /**
     * True when the stored size bits are 3 or more. With Configuration's size constants (small 1,
     * normal 2, large 3, xlarge 4) that means large and xlarge screens. Until updateScreenMetrics
     * runs the field is 0, so this returns false.
     */
    public static boolean isNormalOrLarger() {
        return cachedPageCount >= 3;
    }

    /** The trial banner's name for isNormalOrLarger (a large or xlarge screen counts as a tablet). */
    public static boolean isTablet() {
        return isNormalOrLarger();
    }

    /**
     * Caches the density, the font density and the screen-size bits from the default display and
     * the configuration into the static fields. The helpers read these cached copies rather than
     * live values, so the copies stay as they are until this method runs again.
     */
    public static void updateScreenMetrics(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // "window" is the value of Context.WINDOW_SERVICE.
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        density = outMetrics.density;
        scaledDensity = outMetrics.scaledDensity;
        // screen size bits of the configuration's screenLayout
        cachedPageCount = screenLayout & 15;
    }

    /**
     * From Android 7 a window may be split, so a view's own size is taken as it is even when it
     * does not match the screen orientation.
     */
    public static boolean usesActualSize() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
    }

    /**
     * True only when the size bits are above 3, which is xlarge with Configuration's constants.
     */
    public static boolean isLargeScreen() {
        return isNormalOrLarger() && cachedPageCount > 3;
    }

    /**
     * Maps each element of a JSON array through AppUtils.parseTracker into a raw list. Any
     * non-array input, including JSON null, gives an empty list rather than an error. Exceptions
     * from parseTracker propagate to the caller.
     */
    public static List parseJsonArray(JsonElement data) throws Exception {
        ArrayList result = new ArrayList<>();
        if (data.isJsonArray()) {
            Iterator it = data.getAsJsonArray().iterator();
            while (it.hasNext()) {
                result.add(AppUtils.parseTracker((JsonElement) it.next()));
            }
        }
        return result;
    }

    /**
     * Reads the url string of an object. A missing key makes get return null, and the call then
     * throws NullPointerException.
     */
    public static String getUrl(JsonElement data) throws Exception {
        return data.getAsJsonObject().get("url").getAsString();
    }

    /**
     * Same walk as parseJsonArray: a non-array gives an empty list, and each element goes through
     * AppUtils.parseTracker in array order.
     */
    public static List parseJsonItems(JsonElement data) throws Exception {
        ArrayList result = new ArrayList<>();
        if (data.isJsonArray()) {
            Iterator it = data.getAsJsonArray().iterator();
            while (it.hasNext()) {
                result.add(AppUtils.parseTracker((JsonElement) it.next()));
            }
        }
        return result;
    }

    /**
     * JSON null yields a newly constructed ProviderIdentity, so callers always receive an object.
     * Any other value is bound by Gson using the class's field names.
     */
    public static ProviderIdentity parseOptionalPayload(JsonElement data) throws Exception {
        if (data.isJsonNull()) {
            return new ProviderIdentity();
        }
        return new Gson().fromJson(data, ProviderIdentity.class);
    }

    /**
     * Builds the profile from the SocialInfo member, then sets the follow flag from the nested
     * path UserFollowers.IsFollowing. getNestedElement returns null when either level is absent or
     * JSON null, so a missing follow block reads as false.
     */
    public static UserProfile getSocialInfo(JsonElement data) throws Exception {
        UserProfile info = new UserProfile(data.getAsJsonObject().get("SocialInfo"));
        info.followedByCurrentUser = getBooleanOrFalse(data, "UserFollowers.IsFollowing");
        return info;
    }

    public static OpinionSummary parseDetails(JsonElement data) throws Exception {
        return new OpinionSummary(data.getAsJsonObject());
    }

    /**
     * Element form of parseArticle; the element must be a JSON object or getAsJsonObject throws.
     */
    public static Article parseArticle(JsonElement json) throws Exception {
        return parseArticle(json.getAsJsonObject());
    }

    /**
     * Creates an empty UserSocialData and lets it parse the element itself.
     */
    public static UserSocialData parseInfoBlock(JsonElement data) throws Exception {
        UserSocialData userSocialData = new UserSocialData();
        userSocialData.parse(data);
        return userSocialData;
    }

    /**
     * Returns three counts in a fixed order: index 0 is Vote, 1 is LikeItVotes and 2 is
     * HateItVotes. Each key is required, and a missing one throws NullPointerException.
     */
    public static int[] getVoteCounts(JsonElement data) throws Exception {
        JsonObject jsonObject = data.getAsJsonObject();
        return new int[]{jsonObject.get("Vote").getAsInt(), jsonObject.get("LikeItVotes").getAsInt(), jsonObject.get("HateItVotes").getAsInt()};
    }

    /**
     * Lower-cases every key in place, recursively, before Campaign reads them, so the server's key
     * casing does not matter. The JSON element passed in is modified.
     */
    public static Campaign parseGiftInfo(JsonElement json) throws Exception {
        JsonObject jsonObject = json.getAsJsonObject();
        lowerCaseKeys(jsonObject);
        return new Campaign(jsonObject);
    }

    /**
     * Only CID and IssueDate reach the result. The date is parsed as a local timestamp without a
     * zone, using the US locale; an empty string or a failed parse leaves issueDate null.
     */
    public static ArticleMeta parseArticleMeta(JsonElement art) throws Exception {
        JsonObject json = art.getAsJsonObject();
        ArticleMeta articleMeta = new ArticleMeta();
        getIntValue(json, "ArticleNumber");
        articleMeta.cid = getString(json, "CID");
        String issueDate = getString(json, "IssueDate");
        if (!TextUtils.isEmpty(issueDate)) {
            try {
                articleMeta.issueDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(issueDate);
            } catch (Throwable th) {
                // an unparseable date leaves the issue date unset
            }
        }
        return articleMeta;
    }

    /**
     * ImageId as a string; a missing key throws NullPointerException.
     */
    public static String getImageId(JsonElement data) throws Exception {
        return data.getAsJsonObject().get("ImageId").getAsString();
    }

    public static final LayoutInflater getLayoutInflater(Context receiver) {
        LayoutInflater from = LayoutInflater.from(receiver);
        return from;
    }

    /**
     * Form-encodes a value as UTF-8: spaces become '+', while '*', '.', '-' and '_' stay literal.
     * For example "a b&c" becomes "a+b%26c". Null gives an empty string. The RuntimeException
     * branch is reached only if the charset name is not supported.
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Immutable one-element list; a null element is allowed.
     */
    public static <T> List<T> toSingletonList(T t) {
        List<T> singletonList = Collections.singletonList(t);
        return singletonList;
    }

    /**
     * Turns the service's subscription state into a Boolean through HeaderExtractor.
     * createServiceObservable emits nothing when fetchSubscriptionStatus returns null, so
     * MaybeSwitchIfEmpty substitutes a blank SubscriptionState. MaybeToSingle therefore always has
     * a value and never fails for emptiness. The request itself runs on the io scheduler.
     */
    public static Single<Boolean> checkServiceAvailability(Service service) {
        Maybe<SubscriptionState> serviceState = createServiceObservable(service);
        SubscriptionState defaultState = new SubscriptionState();
        ObjectHelper.requireNonNull(defaultState, "defaultItem is null");
        ObjectHelper.requireNonNull(defaultState, "item is null");
        MaybeJust<SubscriptionState> fallback = new MaybeJust<>(defaultState);
        ObjectHelper.requireNonNull(fallback, "other is null");
        MaybeSwitchIfEmpty<SubscriptionState> withDefault = new MaybeSwitchIfEmpty<>(serviceState, fallback);
        return new MaybeToSingle<>(withDefault, null).map(HeaderExtractor.INSTANCE);
    }

    /**
     * Lists a user's collections with a GET to user/{name}/collections and unwraps the items
     * member. signRequest follows isPublic. Any error, including a missing items member, is
     * replaced by the result of EmptyJsonArrayMapper.instance, so subscribers do not see failures
     * here. The one-argument URLEncoder.encode uses the platform default charset.
     */
    public static Single<JsonElement> getUserCollections(Service service, String userName, boolean isPublic) {
        RestRequest restRequest = new RestRequest(service, "user/" + URLEncoder.encode(userName) + "/collections");
        restRequest.signRequest = isPublic;
        return restRequest.get().map(element -> {
            return element.getAsJsonObject().get("items");
        }).onErrorReturn(EmptyJsonArrayMapper.instance);
    }

    /**
     * Blocking call. It asks the service for get-base-urls, lets addServiceListeners fill the
     * single OnlineViewResource entry, and returns that entry's first URL. checkService is turned
     * off for this request, and 30000 is passed as the timeout. Exceptions from performRequest
     * reach the caller.
     */
    public static String fetchBaseUrls(Service service) throws Exception {
        ResourceEntry entry = new ResourceEntry.OnlineViewResource();
        HashMap<String, ResourceEntry> toDownload = new HashMap<>();
        toDownload.put(entry.resourceName, entry);
        HttpRequestHelper request = new HttpRequestHelper("get-base-urls", false, false);
        request.checkService = false;
        addServiceListeners(toDownload, request.responseElement);
        request.performRequest(service, null, 30000);
        return entry.getFirstUrl();
    }

    /**
     * Smallest power of two at or above k, for k of 1 or more. It counts the bits needed for k-1
     * and shifts 1 by that many. For k=5, k-1 is 4 with 29 leading zeros, so 1 << 3 = 8. For k=8,
     * k-1 is 7, which also gives 8. For k=1, k-1 is 0 with 32 leading zeros, so 1 << 0 = 1.
     */
    public static int nextPowerOfTwo(int k) {
        return (1 << (32 - Integer.numberOfLeadingZeros(k - 1)));
    }

    /**
     * Blocking get-service-info call, sent through the optional proxy host. The servicename text
     * goes to info through TextElementListener, and authorizedRequire sets restricted only when
     * its text is exactly "1". Listeners must be attached before performRequest, because they run
     * while the response is parsed.
     */
    public static StatusHolder getServiceInfo(Service service, String proxyHost) throws Exception {
        StatusHolder info = new StatusHolder();
        HttpRequestHelper request = new HttpRequestHelper("get-service-info", false, false);
        request.responseElement.getChild("servicename").setEndTextElementListener(new TextElementListener(info));
        request.responseElement.getChild("authorizedRequire").setEndTextElementListener(text -> {
            info.restricted = "1".equals(text);
        });
        request.performRequest(service, proxyHost, 30000);
        return info;
    }

    /**
     * Reads the platform's status_bar_height dimension by name. getIdentifier returns 0 when the
     * platform lacks it, and the method then returns 0 instead of throwing.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Localised generic connection-error text; toErrorResult uses it for every error.
     */
    public static final String getConnectionErrorString(Context receiver) {
        return receiver.getResources().getString(StringResourceIds.error_connection);
    }

    /**
     * Binds each array element to ExternalAuthProfile with Gson and keys the map by its provider
     * field. When two entries share a provider, the later one wins, and a null provider becomes a
     * null key, which HashMap allows. A non-array input makes getAsJsonArray throw.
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
     * Reverses urlEncode: '+' becomes a space and %XX sequences decode as UTF-8, so "a+b%26c"
     * gives "a b&c". Null gives an empty string. A malformed % sequence makes URLDecoder throw
     * IllegalArgumentException.
     */
    public static String urlDecode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Writes the service's fields into its row of the services table, matched by ROWID equal to
     * serviceId. Each column is paired with the field written beside it, and activation_type
     * stores 1 for a registered user and 0 otherwise. Any exception is printed and reported as
     * false.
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
            // update returns the number of affected rows, and the result is true unless that count
            // equals -1.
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
     * Midnight, local time, of the day i days from today, in epoch milliseconds. The numeric
     * Calendar fields are DATE (5), HOUR_OF_DAY (11), MINUTE (12), SECOND (13) and MILLISECOND
     * (14). i=0 gives the start of today, i=1 the start of tomorrow and i=-1 the start of
     * yesterday.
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

    /**
     * Width and height of the default display's app area, read through the application context.
     * Display.getSize is used when present. On a runtime without it, the NoSuchMethodError is
     * caught and the deprecated getWidth and getHeight fill the point instead.
     */
    @TargetApi(13)
    public static Pair<Integer, Integer> getScreenSize() {
        Display display = ((WindowManager) PressApp.instance.appContext.getSystemService("window")).getDefaultDisplay();
        Point pt = new Point();
        try {
            display.getSize(pt);
        } catch (NoSuchMethodError e) {
            pt.x = display.getWidth();
            pt.y = display.getHeight();
        }
        return new Pair<>(Integer.valueOf(pt.x), Integer.valueOf(pt.y));
    }

    /**
     * Builds a Campaign from a fixed inline JSON sample rather than from the network. Its keys are
     * lower-cased first, as in parseGiftInfo, so Campaign sees the same shape either way.
     */
    public static Campaign getSampleGiftCampaign() throws Exception {
        JsonObject jsonObject = new JsonParser().parse("{\n    \"campaignId\": 16815165,\n    \"giftItem\": {\n        \"giftType\": 1,\n        \"key\": \"9d16:20180501\",\n        \"claimKey\": \"9d16:20180501\",\n        \"cid\": \"9d16\",\n        \"issueKey\": \"9d162018050100000000001001\",\n        \"issueDate\": \"2018-05-01T00:00:00\",\n        \"firstPage\": {\n            \"width\": 567,\n            \"height\": 774\n        }\n    },\n    \"owner\": {\n        \"profileId\": \"SampleReader\",\n        \"nickname\": \"SampleReader\",\n        \"photoUrl\": \"social/photo?photoid=nrZXD6DE7ID85eeZ0Dc6ag%3d%3d\",\n        \"enAccountNumber\": \"h-KioR2OtrRlrPyMuaVjTw\"\n    },\n    \"user\": {\n        \"claimed\": false,\n        \"hasAccess\": false,\n        \"following\": false,\n        \"canManage\": false,\n        \"canShare\": true\n    },\n    \"offer\": {\n        \"logoImageId\": \"gifts-images/517214ea-2d4a-4637-a8a4-197301566692\",\n        \"text\": \"Please follow us on SampleNews and receive a gift\",\n        \"motto\": null\n    },\n    \"theme\": {\n        \"cover\": {\n            \"fileId\": null\n        },\n        \"colors\": {\n            \"background\": \"#ecb29c\",\n            \"text\": null,\n            \"buttons\": \"#7814df\"\n        }\n    },\n    \"claims\": {\n        \"remaining\": 9\n    },\n    \"status\": 40,\n    \"videoAd\": {\n        \"provider\": \"YouTube\",\n        \"parameters\": {\n            \"videoId\": \"Wdnk8F7nXIc\"\n        },\n        \"minWatchingTime\": 10\n    },\n    \"placement\": {\n        \"homeFeed\": true,\n        \"articleLanding\": true,\n        \"ownerChannel\": true\n    }\n}").getAsJsonObject();
        lowerCaseKeys(jsonObject);
        return new Campaign(jsonObject);
    }

    /**
     * The body is {"issue": issueId, "pages": [...]}, and the page order follows the iteration order
     * of the set.
     */
    public static Single<String> submitPageSet(Service service, String issueId, Set<Integer> set) {
        RestRequest request = new RestRequest(service, "v1/pagesets/");
        JsonObject array = new JsonObject();
        array.addProperty("issue", issueId);
        array.add("pages", toJsonArray(set));
        request.setBody(array);
        // IssuesSearchResult turns the POST answer into a String, which createBookmarkLink passes
        // on to DirectLinkLoader.
        return request.post().map(new IssuesSearchResult());
    }

    /**
     * Height in pixels of the system navigation bar, or 0 when none is shown. A bar is assumed
     * when the usable display size is smaller than the real size in either direction. The platform
     * dimension is then chosen by screen class and orientation, and 0 is returned when that
     * dimension name does not exist.
     */
    public static int getNavigationBarHeight(Context context) {
        boolean hasNavigationBar;
        String dimenName;
        Point screenSize = getScreenSize(context);
        Point realSize = getRealScreenSize(context);
        boolean z = false;
        // For example, a portrait screen with a real height of 2400 and a usable height of 2280
        // has a bar; equal sizes mean no bar is shown.
        if (screenSize.y < realSize.y || screenSize.x < realSize.x) {
            z = true;
        }
        hasNavigationBar = z;
        if (!hasNavigationBar) {
            return 0;
        }
        Resources res = context.getResources();
        int orientation = res.getConfiguration().orientation;
        // This depends on cachedPageCount, so updateScreenMetrics must have run first.
        if (isNormalOrLarger()) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                dimenName = "navigation_bar_height";
            } else {
                dimenName = "navigation_bar_height_landscape";
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            dimenName = "navigation_bar_height";
        } else {
            dimenName = "navigation_bar_width";
        }
        int resourceId = res.getIdentifier(dimenName, "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Reads an int stored under key and converts it with Period.Companion.fromIndex; an absent key
     * gives null. getInt is called only after containsKey, because on its own it would return 0
     * for a missing key and turn absence into index 0.
     */
    public static final Period getPeriodFromBundle(Bundle receiver, String key) {
        Number valueOf;
        if (!receiver.containsKey(key)) {
            valueOf = null;
        } else {
            valueOf = Integer.valueOf(receiver.getInt(key));
        }
        if (valueOf != null) {
            return Period.Companion.fromIndex(valueOf.intValue());
        }
        return null;
    }

    // URL-encodes in RFC 3986 form: spaces as %20, '*' escaped, '~' left literal
    public static String rfc3986Encode(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // urlEncode has already produced form encoding, and the loop rewrites the three places
        // where that differs from RFC 3986. For "a b*c~", urlEncode gives "a+b*c%7E", and the loop
        // turns it into "a%20b%2Ac~".
        String encodedStr = urlEncode(value);
        int length = encodedStr.length();
        int i = 0;
        while (i < length) {
            char c = encodedStr.charAt(i);
            switch (c) {
                case '%':
                    // The %7E check needs two more characters after the '%', so a '%' among the
                    // last two characters is copied as it is.
                    int len = length - 2;
                    if (i < len) {
                        if (encodedStr.charAt(i + 1) == '7' && encodedStr.charAt(i + 2) == 'E') {
                            sb.append('~');
                            // Skips the '7' and the 'E'; the i++ after the switch then moves past
                            // the last of the three characters.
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

    /**
     * Blocking get-user-bundles-titles call that returns the text of every titles/cid element in
     * document order. The listener fills the list during performRequest, so the list is complete
     * only once that call returns.
     */
    public static List getUserBundleTitles(Service service) throws Exception {
        final List<String> result = new ArrayList<>();
        HttpRequestHelper request = new HttpRequestHelper("get-user-bundles-titles", false, false);
        request.responseElement.getChild("titles").getChild("cid").setEndTextElementListener(result::add);
        request.performRequest(service, null, 30000);
        return result;
    }

    /**
     * Wraps fetchSubscriptionStatus in a Maybe that runs on the io scheduler when subscribed. A
     * null status, which means any failure inside the fetch, completes without a value instead of
     * signalling an error. A non-null status is emitted with onSuccess, and the Maybe ignores the
     * onComplete that follows.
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
        Scheduler scheduler = Schedulers.io();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return new io.reactivex.internal.operators.maybe.MaybeSubscribeOn<>(source, scheduler);
    }

    /**
     * Glide request manager bound to the context's lifecycle; an Activity context ties the loads
     * to that activity.
     */
    public static RequestManager resolveSessionManager(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }

    /**
     * Returns the only element. An empty array throws NoSuchElementException, and two or more
     * elements throw IllegalArgumentException.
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
     * Creates a new formatter on every call, because SimpleDateFormat keeps parse state and cannot
     * be shared between threads. The US locale keeps the digits and the pattern independent of the
     * device language.
     */
    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * Picks the span lookup for the feed grid: FeedSpanSizeLookup, which also receives i, when z
     * is true, and otherwise DatasetSpanSizeLookup built from the adapter alone.
     */
    public static final GridLayoutManager.SpanSizeLookup createSpanSizeLookup(boolean z, ArticleFeedAdapter receiver, int i) {
        return z ? new FeedSpanSizeLookup(receiver, i) : new DatasetSpanSizeLookup(receiver);
    }

    /**
     * Read-only view of the list, where null becomes the shared empty list. The view shows later
     * changes made through the original list.
     */
    public static <T> List<T> unmodifiableList(List<T> list) {
        if (list == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * POSTs to social/profiles/{method}/{str} and parses the info member into FollowStats on the
     * computation scheduler. After each success it posts a ProfileInfoEvent carrying method and
     * the stats. The event is posted after the value has reached the subscriber.
     */
    public static Single<FollowStats> getSocialProfile(Service service, String method, String str) {
        return new RestRequest(service, "social/profiles/" + method + "/" + str).post().observeOn(Schedulers.computation()).map(element -> {
            return FollowStats.parse(element.getAsJsonObject().get("info"));
        }).doAfterSuccess(profileData -> {
            EventBus eventBus = EventBus.instance;
            ProfileInfoEvent profileInfoEvent = new ProfileInfoEvent(method, profileData);
            eventBus.events.post(profileInfoEvent);
        });
    }

    /**
     * Null input gives null instead of an error; any other input must be a JSON object.
     */
    public static Opinion parseSourceInfo(JsonElement jsonElement) throws Exception {
        if (jsonElement == null) {
            return null;
        }
        return new Opinion(jsonElement.getAsJsonObject());
    }

    /**
     * True for a tweet that quotes another one and has no card and no media entities. A null
     * entities object or an empty media list counts as no media. Extended entities are not
     * checked.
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
     * Walks a dot-separated path, so "UserFollowers.IsFollowing" reads
     * parent.UserFollowers.IsFollowing. Null is returned when the parent is null or JSON null,
     * when any step is not an object, or when a member is missing or JSON null. The final element
     * may be of any JSON type, and callers such as getIntOrDefault convert it. Keys that contain
     * dots cannot be addressed.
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

    /**
     * Always an error resource with the generic connection text from getConnectionErrorString,
     * whatever the throwable holds; the other constructor arguments are fixed.
     */
    public static final <T> Resource<T> toErrorResult(Throwable receiver, Context context) {
        return new Resource.Error<>(getConnectionErrorString(context), true, null, false);
    }

    /**
     * Scales an sp size to pixels with the cached scaledDensity, without rounding: 14 at 2.0 gives
     * 28.0. Before updateScreenMetrics runs, it returns 0.
     */
    public static float scaleByDensity(int dimension) {
        return ((float) dimension) * scaledDensity;
    }

    /**
     * Density-independent pixels to pixels, rounded: 180 at density 3 gives 540. Uses density, so
     * it returns 0 until updateScreenMetrics has run.
     */
    public static int scaleToDensity(int dp) {
        return (int) (dp * density + 0.5f);
    }

    /** Height of the reader's top bar: the app's toolbar height (dimen toolbar_height, 56dp). */
    public static int getTopBarHeight() {
        return scaleToDensity(56);
    }

    /** Height of the page caption row (dimen thumbnail_control_bar_title_only_height, 32dp). */
    public static int getCaptionHeight() {
        return scaleToDensity(32);
    }

    /** Height of the screen header: the theme's action bar size, 0 when the theme has none. */
    public static int getHeaderHeight(Context context) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (!context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return 0;
        }
        return android.util.TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
    }

    /**
     * Converts an array to a list whose kind depends on its size: EmptyList for none, an immutable
     * singleton for one, and a mutable ArrayList copy for more. Callers must not add to the
     * result, because the first two cases throw.
     */
    public static final <T> List<T> toList(T[] tArr) {
        int length = tArr.length;
        if (length == 0) {
            return EmptyList.INSTANCE;
        }
        if (length != 1) {
            return new ArrayList<>(java.util.Arrays.asList(tArr));
        }
        return toSingletonList(tArr[0]);
    }

    /**
     * Escapes &, <, > and " for XML text and attributes. '&' is replaced first, so the ampersands
     * added by the later replacements are not escaped again. "a<b" becomes "a&lt;b". Apostrophes
     * are left as they are, and null or empty input gives an empty string.
     */
    public static String escapeXml(String value) {
        if (!TextUtils.isEmpty(value)) {
            return value.replace("&", "&amp;")
                    .replace("<", "&lt;")
                    .replace(">", "&gt;")
                    .replace("\"", "&quot;");
        } else {
            return "";
        }
    }

    /**
     * GET social/profiles/current on the default service. The raw JSON is returned for the caller
     * to parse, as loadUserInfo does.
     */
    public static Single<JsonElement> getCurrentSocialProfile() {
        return new RestRequest(ServiceRegistry.getDefaultService(), "social/profiles/current").get();
    }

    /**
     * GETs v1/articles/{id} with confirm=true and the articleFields parameter, then parses the
     * answer with parseArticle on the computation scheduler. parseArticle picks the capitalised or
     * the lower-case format by whether the object has an Id member.
     */
    public static Single<Article> getArticle(Service service, String articleId) {
        RestRequest postRequest = new RestRequest(service, StringUtils.newBuilder("v1/articles/", articleId));
        postRequest.urlBuilder.appendQueryParameter("confirm", "true");
        String articleFields = Integer.toString(Integer.MAX_VALUE);
        postRequest.urlBuilder.appendQueryParameter("articleFields", articleFields == null ? "" : articleFields);
        return postRequest.get().observeOn(io.reactivex.schedulers.Schedulers.computation()).map(element -> {
            return parseArticle(element.getAsJsonObject());
        });
    }

    /**
     * Asks for a video link in a dialog; the trimmed link goes to the callback on OK unless it is
     * empty. Cancel does nothing.
     */
    public static void requestVideoUrl(Activity activity, io.reactivex.functions.Consumer<String> callback) {
        final EditText input = new EditText(activity);
        input.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI);
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(app.R.string.add_video)
                .setView(input)
                .setPositiveButton(StringResourceIds.btn_ok, (dialog, which) -> {
                    String url = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            // Callback errors are printed and swallowed, so the dialog still
                            // closes normally.
                            callback.accept(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(StringResourceIds.btn_cancel, null)
                .show();
    }

    /**
     * GET IssueInfo/GetIssueInfo/ with the issue query parameter; a null id is sent as an empty
     * value rather than left out.
     */
    public static Single<JsonElement> getIssueInfo(Service service, String articleId) {
        RestRequest request = new RestRequest(service, "IssueInfo/GetIssueInfo/");
        String issueId = articleId == null ? "" : articleId;
        request.urlBuilder.appendQueryParameter("issue", issueId);
        return request.get();
    }

    /**
     * GET social/profiles/{id}/full on the default service. The id is URL-encoded with the
     * platform default charset.
     */
    public static Single<JsonElement> getSocialProfile(String id) {
        return new RestRequest(ServiceRegistry.getDefaultService(), "social/profiles/" + URLEncoder.encode(id) + "/full").get();
    }

    /**
     * GET v1/pagesets/{id}; the id is inserted unencoded by String.format.
     */
    public static Single<JsonElement> getPageSet(Service service, String pageSetId) {
        return new RestRequest(service, String.format("v1/pagesets/%s", pageSetId)).get();
    }

    /** The bookmark dialog's name for getCollection, which sends the DELETE of a collection. */
    public static Single<JsonElement> deleteCollection(Service service, String collectionId) {
        return getCollection(service, collectionId);
    }

    /**
     * Sends an HTTP DELETE, not a GET, to collections/{id}/ and emits the answer.
     */
    public static Single<JsonElement> getCollection(Service service, String collectionId) {
        return new RestRequest(service, String.format("collections/%s/", collectionId)).delete();
    }


    /** Whether the service's account is unlimited (the status's is-unlimited-account flag). */
    public static Single<Boolean> isUnlimited(Service service) {
        // Runs the blocking fetchSubscriptionStatus on the subscribing thread, because no
        // scheduler is applied. When the fetch fails it returns null, and reading isRenewable then
        // makes the Single fail with a NullPointerException.
        return Single.fromCallable(() -> fetchSubscriptionStatus(service).isRenewable);
    }

    /**
     * Blocking get-subscription-status call that fills a SubscriptionState from the attributes of
     * account-status and of each bundles/bundle element. The listeners run during performRequest.
     * Only after that call returns normally is the state stored on service.syncState and a
     * SubscriptionEvent posted. Any throwable, including one from the request, is printed and null
     * is returned, so callers must handle null.
     */
    public static SubscriptionState fetchSubscriptionStatus(Service service) {
        final SubscriptionState subscriptionInfo = new SubscriptionState();
        final HttpRequestHelper requestHelper = new HttpRequestHelper("get-subscription-status", false, false);

        try {
            requestHelper.responseElement.getChild("account-status").setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {

                    subscriptionInfo.serviceId = attributes.getValue("subscription-plan");
                    subscriptionInfo.serviceName = attributes.getValue("subscription-id");
                    if (subscriptionInfo.serviceName != null) {
                        // phone holds the last four characters of the decimal hash code of the
                        // subscription-id text; without an id it is "0000".
                        subscriptionInfo.phone = String.valueOf(subscriptionInfo.serviceName.hashCode());
                        subscriptionInfo.phone = subscriptionInfo.phone.substring(subscriptionInfo.phone.length() - 4);
                    } else {
                        subscriptionInfo.phone = "0000";
                    }
                    try {
                        // A missing or non-numeric status is printed, and the field keeps its
                        // default.
                        subscriptionInfo.status = Integer.parseInt(attributes.getValue("subscription-status"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // Both values share one try block, so a failed credits parse also skips
                        // the balance-in-issues flag.
                        subscriptionInfo.pendingCount = Integer.parseInt(attributes.getValue("remaining-free-credits"));
                        subscriptionInfo.isPremium = "1".equals(attributes.getValue("balance-in-issues"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // These flags are true only for the exact text "1"; expiration-date-hidden
                    // below expects "true" instead.
                    subscriptionInfo.hasTrialEnded = "1".equals(attributes.getValue("trial"));
                    boolean isFree = "1".equals(attributes.getValue("is-free"));
                    try {
                        String dateStr = attributes.getValue("expiration-date");
                        if (!TextUtils.isEmpty(dateStr)) {
                            // The expiry is date-only (yyyy-MM-dd, US locale) and parses as local
                            // midnight. A parse error is printed and the date stays unset.
                            subscriptionInfo.expiryDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateStr);
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    subscriptionInfo.isRenewable = "1".equals(attributes.getValue("is-unlimited-account"));
                    subscriptionInfo.email = attributes.getValue("subscription-behaviour");
                    subscriptionInfo.isSuspended = "true".equals(attributes.getValue("expiration-date-hidden"));
                    subscriptionInfo.defaultCountry = attributes.getValue("current-country");
                    String subscriptionType = attributes.getValue("subscription-type");
                    subscriptionInfo.hasPromo = "1".equals(attributes.getValue("initialFreeTrial"));
                }
            });

            // Each bundle element replaces items with a new one-element list, so after parsing,
            // items holds the last bundle in the response.
            requestHelper.responseElement.getChild("bundles").getChild("bundle").setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {
                    try {
                        String id = attributes.getValue("bundle-id");
                        // is-free-trial-bundle decides first; is-trial is read only when that flag
                        // is not "1".
                        boolean isTrial = "1".equals(attributes.getValue("is-free-trial-bundle"));
                        if (!isTrial) {
                            isTrial = "1".equals(attributes.getValue("is-trial"));
                        }
                        BundleRef ref = new BundleRef(id, isTrial);
                        // finish-date goes through parseIsoDate. A missing or malformed date
                        // throws, and the catch below logs it and leaves items as it was.
                        ref.expiresAt = parseIsoDate(attributes.getValue("finish-date")).getTime();
                        subscriptionInfo.items = new ArrayList<>(Collections.singletonList(ref));
                    } catch (Exception ex) {
                        Logger.instance.log(HotspotEvent.class.getSimpleName(), "Unable to process bundle info", new Object[0]);
                    }
                }
            });

            requestHelper.performRequest(service, null, 30000);
            // The state is stored and announced only after a complete parse, so subscribers to
            // SubscriptionEvent read the new state from the service.
            service.syncState = subscriptionInfo;
            SubscriptionEvent subscriptionEvent = new SubscriptionEvent(service);
            EventBus.instance.events.post(subscriptionEvent);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
        return subscriptionInfo;
    }

    // Parses an ISO-8601 date-time, keeping the offset found in the text
    public static final Date parseIsoDate(String value) {
        // Joda's general ISO parser accepts a date on its own or with a time and an offset.
        // withOffsetParsed keeps the offset from the text in the DateTime, but the Date returned
        // is an instant, so "10:00+02:00" and "08:00Z" on the same day give the same value. Text
        // without an offset is read in Joda's default zone.
        org.joda.time.format.DateTimeFormatter formatter = org.joda.time.format.ISODateTimeFormat.dateTimeParser();
        if (!formatter.isOffsetParsed()) {
            formatter = formatter.withOffsetParsed();
        }
        // Throws UnsupportedOperationException without a parser and IllegalArgumentException
        // when the text does not parse to its end.
        org.joda.time.DateTime dateTime = formatter.parseDateTime(value);
        return new Date(dateTime.getMillis());
    }

    /**
     * True for a registered user of a non-null service, or for everyone when the app config's
     * settings.enabled flag is on.
     */
    public static boolean hasFullAccess(Service service) {
        return (service != null && service.isRegisteredUser()) || PressApp.instance.getConfig().settings.enabled;
    }

    /**
     * Loads the user info and installs it on the service. A device account has only a social
     * profile, so one request is made. Otherwise the account profile, notification settings and
     * social profile are requested together with Single.zip, which fails as soon as any of the
     * three fails. Both paths set the crash-report user through allocateGift, assign
     * service.userInfo and post UserInfoEvent before emitting.
     */
    public static Single<UserInfo> loadUserInfo(Service service) {
        if (service.isDeviceAccount()) {
            return ArticleUtils.getCurrentSocialProfile().map(element -> {
                UserInfo userInfo = new UserInfo(null, null, element.getAsJsonObject());
                ArticleUtils.allocateGift(service.serviceId, userInfo.getId());
                service.userInfo = userInfo;
                EventBus.instance.events.post(new UserInfoEvent(service));
                return userInfo;
            });
        } else {
            return Single.zip(
                    new RestRequest(service, "v1/accounts/current/profile").get(),
                    new RestRequest(service, "v1/accounts/current/notificationsettings").get(),
                    ArticleUtils.getCurrentSocialProfile(),
                    (response, response2, response3) -> {
                        UserInfo userInfo = new UserInfo(response.getAsJsonObject(),
                                response2.getAsJsonObject(),
                                response3.getAsJsonObject());
                        ArticleUtils.allocateGift(service.serviceId, userInfo.getId());
                        service.userInfo = userInfo;
                        EventBus.instance.events.post(new UserInfoEvent(service));
                        return userInfo;
                    });
        }
    }

    /**
     * Copies any map into a HashMap and delegates. Replacements are applied one after another in
     * the map's iteration order, each on the result of the previous one, so overlapping keys can
     * chain. With a→b and b→c, the text "a" ends as "c" only if a is handled first.
     */
    public static String replaceEach(String source, java.util.Map<String, String> replacements) {
        return replaceEach(source, new HashMap<>(replacements));
    }

    /**
     * A null replacement value makes String.replace throw NullPointerException.
     */
    public static String replaceEach(String source, HashMap<String, String> replacements) {
        Iterator<String> keys = replacements.keySet().iterator();
        String result = source;
        while (keys.hasNext()) {
            String key = keys.next();
            result = result.replace(key, replacements.get(key));
        }
        return result;
    }

    /**
     * Builds the registration field set on the io scheduler. The base raw config loads first, then
     * the app's own registration_config resource. Each field gets a listener on its XML element,
     * the profile request fills the values, and the two credit-card country fields get a country
     * appended to their default. The result is cached for 15 minutes under the request URL. Any
     * exception sets the result to null, and Single.fromCallable turns that null into a
     * NullPointerException error.
     */
    public static Single<SparseArray<RegistrationField>> loadRegistrationConfig(final Service service) {
        return Single.fromCallable(new Callable<SparseArray<RegistrationField>>() {
            public SparseArray<RegistrationField> call() throws Exception {
                final HttpRequestHelper requestHelper = new HttpRequestHelper("get-user-profile", false, false);
                requestHelper.extraParams = "<get-additional-info>1</get-additional-info>";
                String url = requestHelper.buildRequestUrl(service);
                SparseArray<RegistrationField> fields = new SparseArray<>();
                try {
                    BillingFields.loadConfig(fields, RawRes.registration_config_base);
                    BillingFields.loadConfig(fields, PressApp.instance.appContext.getResources().getIdentifier("registration_config", "raw", PressApp.instance.appContext.getPackageName()));
                    Element child = requestHelper.responseElement;
                    final Box<String> personalCountry = new Box<>();
                    final Box<String> country = new Box<>();

                    for (int i = 0; i < fields.size(); i++) {
                        RegistrationField field = fields.valueAt(i);
                        try {
                            // A field whose xmlId cannot be attached is printed and skipped; the
                            // remaining fields still get their listeners.
                            Element renderElement = child.getChild(field.xmlId);
                            renderElement.setEndTextElementListener(new RegistrationFieldListener(field));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    child.getChild("personal-country-code").setEndTextElementListener(new TextFieldListener(personalCountry));
                    child.getChild("country-code").setEndTextElementListener(new TextFieldListener(country));
                    child.getChild("account-status").setStartElementListener(new UserFieldsListener(fields));

                    requestHelper.performRequest(service, null, 30000);
                    RegistrationField field = fields.get(ResourceIds.user_credit_card_country);
                    if (field != null && !StringUtils.isEmpty(field.defaultValue)) {
                        // The user field prefers country-code and falls back to
                        // personal-country-code, while the payment field below does the reverse.
                        // With a default of "US" and a country-code of "CA", the user field
                        // becomes "US;CA".
                        field.defaultValue = field.defaultValue + ";" + (!TextUtils.isEmpty(country.value) ? country.value : personalCountry.value);
                    }
                    field = fields.get(ResourceIds2.payment_credit_card_country);
                    if (field != null && !StringUtils.isEmpty(field.defaultValue)) {
                        field.defaultValue = field.defaultValue + ";" + (!TextUtils.isEmpty(personalCountry.value) ? personalCountry.value : country.value);
                    }
                    // 900000 ms is 15 minutes from now.
                    HotspotEvent.Cache.put(url, 900000 + new Date().getTime(), fields);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fields = null;
                }
                return fields;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Top navigation height in pixels: 0 in fullscreen reading, otherwise the
     * newspaper_view_navigation_top_height dimension plus 2 pixels.
     */
    public static int getNavigationTopHeight() {
        if (!PressApp.instance.getReadingSettings().fullscreen) {
            return 2 + PressApp.instance.appContext.getResources().getDimensionPixelOffset(DimenRes.newspaper_view_navigation_top_height);
        } else {
            return 0;
        }
    }

    /**
     * Bottom navigation height in pixels, which is 0 in fullscreen. On large screens it is 44dp
     * plus 2 pixels, so 90 at density 2. Otherwise it is the bottom-height dimension plus 8dp plus
     * 2 pixels. The dp parts depend on the density set by updateScreenMetrics.
     */
    public static int getNavigationBottomHeight() {
        if (PressApp.instance.getReadingSettings().fullscreen) {
            return 0;
        } else {
            int result;
            if (isNormalOrLarger()) {
                result = 2 + scaleToDensity(44);
            } else {
                result = 2 + PressApp.instance.appContext.getResources().getDimensionPixelSize(DimenRes.newspaper_view_navigation_bottom_height)
                        + scaleToDensity(8);
            }

            return result;
        }
    }

    /**
     * Profile link for a screen name; an empty or null name uses a fixed placeholder name. The
     * doubled %% in the format prints a single %, which keeps the encoded ref_src value intact.
     */
    public static String twitterProfileUrl(String name) {
        if (TextUtils.isEmpty(name)) {
            return String.format(Locale.US, "https://twitter.com/%s?ref_src=twsrc%%5Etwitterkit",
                    "twitter_unknown");
        } else {
            return String.format(Locale.US, "https://twitter.com/%s?ref_src=twsrc%%5Etwitterkit",
                    name);
        }
    }

    /**
     * In the Twitter kit's debug mode the message is thrown as IllegalStateException. Otherwise it
     * is logged as a warning when the kit's logger allows level 5, which is Log.WARN.
     */
    public static void logOrThrow(String tag, String msg) {
        if (Twitter.isDebug()) {
            throw new IllegalStateException(msg);
        } else if (Twitter.getLogger().isLoggable(5)) {
            Log.w(tag, msg, null);
        }
    }

    /**
     * Long at a dotted path, or 0 when absent or JSON null; a non-numeric value makes Gson throw.
     */
    public static long getLong(JsonElement from, String key) {
        JsonElement el = getNestedElement(from, key);
        return el != null ? el.getAsLong() : 0;
    }

    /**
     * Object at a dotted path, or null when absent. A value that is present but not an object
     * makes getAsJsonObject throw IllegalStateException.
     */
    public static JsonObject getJsonObject(JsonElement from, String key) {
        JsonElement el = getNestedElement(from, key);
        if (el != null) {
            return el.getAsJsonObject();
        }
        return null;
    }

    /**
     * Sends manage-gifted-access with tag wrapped in an element named by eventId, so eventId "a"
     * and tag "b" give "<a>b</a>". A failure is printed and then rethrown to the caller.
     */
    public static void sendGiftedAccess(String eventId, String tag) throws Exception {
        HttpRequestHelper requestHelper = new HttpRequestHelper("manage-gifted-access", false, false);
        requestHelper.extraParams = String.format("<%s>", new Object[]{eventId}) + tag +
                String.format("</%s>", new Object[]{eventId});
        try {
            requestHelper.sendWithDefaults(ServiceRegistry.getDefaultService());
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * String at a dotted path, or an empty string when absent or JSON null.
     */
    public static String getString(JsonElement from, String key) {
        return getStringOrDefault(from, key, "");
    }

    /** A string resource through the view model's application (the view models' error texts). */
    public static String getString(androidx.lifecycle.AndroidViewModel viewModel, int resId) {
        return viewModel.<android.app.Application>getApplication().getString(resId);
    }

    /**
     * Size of the default display's app area, which leaves out system decorations such as the
     * navigation bar. getRealScreenSize gives the full size, and getNavigationBarHeight compares
     * the two.
     */
    public static Point getScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize;
    }

    public static Point getRealScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        display.getRealSize(outSize);
        return outSize;
    }

    /**
     * Builds an OkHttp pinner with twenty-one SHA-1 public-key pins for the wildcard host pattern
     * it names. OkHttp accepts a connection to a matching host when at least one pin matches a
     * certificate in the verified chain. Hosts without pins are not checked.
     */
    public static okhttp3.CertificatePinner createCertificatePinner() {
        okhttp3.CertificatePinner.Builder builder = new okhttp3.CertificatePinner.Builder();
        builder.add("*.twitter.com", "sha1/I0PRSKJViZuUfUYaeX7ATP7RcLc=");
        builder.add("*.twitter.com", "sha1/VRmyeKyygdftp6vBg5nDu2kEJLU=");
        builder.add("*.twitter.com", "sha1/Eje6RRfurSkm/cHN/r7t8t7ZFFw=");
        builder.add("*.twitter.com", "sha1/Wr7Fddyu87COJxlD/H8lDD32YeM=");
        builder.add("*.twitter.com", "sha1/GiG0lStik84Ys2XsnA6TTLOB5tQ=");
        builder.add("*.twitter.com", "sha1/IvGeLsbqzPxdI0b0wuj2xVTdXgc=");
        builder.add("*.twitter.com", "sha1/7WYxNdMb1OymFMQp4xkGn5TBJlA=");
        builder.add("*.twitter.com", "sha1/sYEIGhmkwJQf+uiVKMEkyZs0rMc=");
        builder.add("*.twitter.com", "sha1/PANDaGiVHPNpKri0Jtq6j+ki5b0=");
        builder.add("*.twitter.com", "sha1/u8I+KQuzKHcdrT6iTb30I70GsD0=");
        builder.add("*.twitter.com", "sha1/wHqYaI2J+6sFZAwRfap9ZbjKzE4=");
        builder.add("*.twitter.com", "sha1/cTg28gIxU0crbrplRqkQFVggBQk=");
        builder.add("*.twitter.com", "sha1/sBmJ5+/7Sq/LFI9YRjl2IkFQ4bo=");
        builder.add("*.twitter.com", "sha1/vb6nG6txV/nkddlU0rcngBqCJoI=");
        builder.add("*.twitter.com", "sha1/nKmNAK90Dd2BgNITRaWLjy6UONY=");
        builder.add("*.twitter.com", "sha1/h+hbY1PGI6MSjLD/u/VR/lmADiI=");
        builder.add("*.twitter.com", "sha1/Xk9ThoXdT57KX9wNRW99UbHcm3s=");
        builder.add("*.twitter.com", "sha1/1S4TwavjSdrotJWU73w4Q2BkZr0=");
        builder.add("*.twitter.com", "sha1/gzF+YoVCU9bXeDGQ7JGQVumRueM=");
        builder.add("*.twitter.com", "sha1/aDMOYTWFIVkpg6PI0tLhQG56s8E=");
        builder.add("*.twitter.com", "sha1/Vv7zwhR9TtOIN/29MFI4cgHld40=");
        return builder.build();
    }

    /**
     * Reads the manifest entry of a zip file and returns its second line passed through XorCipher,
     * using a key built from two slices of that same line; the first line is read and dropped. A
     * null zip or a missing entry gives null. Any exception, such as a second line shorter than 18
     * characters, is printed and null is returned. The reader is closed in the finally block.
     */
    public static byte[] readManifestBytes(ZipFile zipFile) {
        if (zipFile == null) {
            return null;
        }

        ZipEntry entry = zipFile.getEntry("manifest");
        if (entry == null) {
            return null;
        }

        BufferedReader reader = null;
        byte[] manifestBytes = null;
        try {
            reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry)));
            // the first line is not used
            reader.readLine();
            String rawKey = reader.readLine();

            // the key is built from two slices of the second line
            String xorKey = rawKey.substring(3, 5);
            xorKey += rawKey.substring(12, 18);

            XorCipher cipher = new XorCipher(xorKey.getBytes());
            manifestBytes = new byte[rawKey.length()];
            cipher.xor(rawKey.getBytes(), 0, manifestBytes, 0, manifestBytes.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }

        return manifestBytes;
    }

    /**
     * First attached child that spans the list's vertical middle, or null. It uses the same test
     * as findVisibleChild and findFirstAdPosition.
     */
    public static View findFirstValidChild(RecyclerView list) {
        int count = list.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = list.getChildAt(i);
                if (isViewCentered(list, child)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Always a new mutable ArrayList, even for no elements, so callers may add to it.
     */
    public static final <T> List<T> arrayListOfElements(T... elements) {
        if (elements.length == 0) {
            return new ArrayList<>();
        }

        return new ArrayList<>(java.util.Arrays.asList(elements));
    }

    /**
     * A list over the given array, or the shared EmptyList when no elements are given; neither
     * result supports adding elements.
     */
    public static final <T> List<T> listOfElements(T... elements) {
        if (elements.length > 0) {
            return kotlin.collections.ArraysKt.asList(elements);
        }

        return kotlin.collections.EmptyList.INSTANCE;
    }

    /**
     * Index of the last element, which is -1 for an empty array.
     */
    public static final <T> int lastIndex(T[] array) {
        return array.length - 1;
    }

    public static final int getColorCompat(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * Rethrows VirtualMachineError, ThreadDeath and LinkageError and returns for anything else, so
     * a catch-all handler can call it first and then handle the rest.
     */
    public static void rethrowFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw ((VirtualMachineError) t);
        } else if (t instanceof ThreadDeath) {
            throw ((ThreadDeath) t);
        } else if (t instanceof LinkageError) {
            throw ((LinkageError) t);
        }
    }

    /**
     * Throws the exception held by a Kotlin Result failure and returns for a success value.
     * rethrowUnchecked lets a checked exception leave this method, which declares none. The catch
     * also wraps the direct throw, so every path goes through it.
     */
    public static final void throwOnFailure(Object result) {
        try {
            if (result instanceof kotlin.Result.Failure) {
                throw ((kotlin.Result.Failure) result).exception;
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }

    }

    /** The launcher's dialog router: its last controller's view goes when that controller is popped. */
    public static void setupRouter(com.bluelinelabs.conductor.Router router) {
        router.setPopsLastView(true);
    }

    /** A value computed on first read and kept (Kotlin's lazy). */
    public static <T> kotlin.Lazy<T> createLazy(kotlin.jvm.functions.Function0<? extends T> initializer) {
        return kotlin.LazyKt.lazy(initializer);
    }

    /**
     * Review comments get ReviewCommentRenderer; all other comments get the default renderer.
     */
    public static final CommentRenderer createCommentRenderer(boolean isReview) {
        return isReview ? new ReviewCommentRenderer() : new DefaultCommentRenderer();
    }

    /**
     * Draws an annotation's cells on a canvas. Each ImageSize area is in page units: it is
     * multiplied by zoom, offset by left and top, and skipped when it does not touch the canvas
     * bounds. Solid annotations paint the whole cell with the fill color and then an inset
     * rectangle with the border color, while other styles paint only the border-color rectangle.
     * Text, when present, is wrapped to the cell width, centred, and drawn from the cell's
     * top-left corner.
     */
    public static void drawCells(Annotation ann, Canvas canvas, float left, float top, float zoom) {
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(ann.borderColor);

        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ann.fillColor);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(ann.textColor);
        // The size is divided by density and then converted as sp, which multiplies by
        // scaledDensity. textSize 12 at zoom 2 with both densities at 3 gives 8 sp, which is 24
        // pixels. At the default font scale the result is therefore textSize × zoom pixels.
        float textSize = ann.textSize * zoom / density;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, PressApp.instance.appContext.getResources().getDisplayMetrics()));
        textPaint.setAntiAlias(true);

        for (ImageSize area : ann.imageSizes) {
            final RectF clipBounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

            final RectF areaRect = new RectF(left + area.x * zoom,
                    top + area.y * zoom,
                    left + (area.x + area.width) * zoom,
                    top + (area.y + area.height) * zoom);

            if (RectF.intersects(areaRect, clipBounds)) {

                // solid style: draw the whole rect first, then inset it by the border width
                if (ann.style == Annotation.Style.Solid) {
                    canvas.drawRect(areaRect, fillPaint);

                    // The inset width in page units is the border style's ordinal plus one.
                    // Ordinal 1 insets every side by 2 units, which is 4 pixels at zoom 2.
                    int strokeWidth = ann.borderStyle.ordinal() + 1;
                    areaRect.set(left + (area.x + strokeWidth) * zoom,
                            top + (area.y + strokeWidth) * zoom,
                            left + (area.x + area.width - strokeWidth) * zoom,
                            top + (area.y + area.height - strokeWidth) * zoom);
                }

                canvas.drawRect(areaRect, borderPaint);

                if (!TextUtils.isEmpty(ann.text)) {
                    // Lines wrap at the current rectangle's width, so for solid cells the text
                    // uses the inset width.
                    StaticLayout layout = new StaticLayout(ann.text, textPaint, (int) areaRect.width(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                    canvas.save();
                    canvas.translate(areaRect.left, areaRect.top);
                    layout.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    public static int counter;

    /**
     * A usable tweet has a positive id and an author with a non-empty screen name; null counts as
     * unusable.
     */
    public static boolean isValidStatus(@Nullable Tweet socialLogger) {
        return socialLogger != null && socialLogger.id > 0 &&
                socialLogger.user != null && !TextUtils.isEmpty(socialLogger.user.screenName);
    }

    /**
     * "photo" is the media type for still images; the comparison is case-sensitive.
     */
    public static boolean isPhotoMedia(MediaEntity mediaEntity) {
        return "photo".equals(mediaEntity.type);
    }

    /**
     * Videos and animated GIFs both count; the type comparison is case-sensitive.
     */
    public static boolean isVideoOrGif(MediaEntity mediaEntity) {
        return "video".equals(mediaEntity.type) ||
                "animated_gif".equals(mediaEntity.type);
    }

    /**
     * First video or animated GIF in the tweet's entities and then its extended entities, in the
     * order getMediaList gives them. Entries with a null type are skipped. Null when none match.
     */
    @Nullable
    public static MediaEntity findFirstVideoOrGif(Tweet socialLogger) {
        for (MediaEntity mediaEntity : getMediaList(socialLogger)) {
            if (mediaEntity.type != null && isVideoOrGif(mediaEntity)) {
                return mediaEntity;
            }
        }
        return null;
    }

    /**
     * Returns the adapter position of the first child for which isChildAtCenter holds. When none
     * matches, the child count is returned instead; that is 0 for an empty list.
     */
    public static int findFirstVisibleProduct(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int index = 0; index < childCount; index++) {
                View view = recyclerView.getChildAt(index);
                if (isChildAtCenter(recyclerView, view)) {
                    return recyclerView.getChildAdapterPosition(view);
                }
            }
        }
        return childCount;
    }

    /**
     * Adapter position of the first child that spans the list's vertical middle. When none does,
     * the child count is returned, which is 0 for an empty list.
     */
    public static int findFirstAdPosition(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int index = 0; index < childCount; index++) {
                View view = recyclerView.getChildAt(index);
                if (isViewCentered(recyclerView, view)) {
                    return recyclerView.getChildAdapterPosition(view);
                }
            }
        }
        return childCount;
    }

    /**
     * Returns an access token for the service, from HotspotEvent.cache by host while it is still
     * there. Otherwise it gets an auth ticket, builds the GetToken URL, and reads a JSON answer
     * whose Token is cached until now plus ExpiresIn seconds. A null service, an empty ticket or
     * an empty URL throws TokenRetrievalException. An HTTP error or any other failure is logged
     * and returns null. Because the method is static synchronized, it holds the class lock for the
     * whole network round trip, so concurrent callers wait and then usually find the cached token.
     */
    public static synchronized String getAuthToken(Service service) throws AuthService.TokenRetrievalException {
        if (service == null) {
            throw new AuthService.TokenRetrievalException("Service is null");
        }
        String cachedToken = (String) HotspotEvent.cache.get(service.host);
        if (cachedToken != null) {
            return cachedToken;
        }
        // getAuthTicket is also static synchronized on this class, so this nested call re-enters
        // the lock already held.
        String ticket = getAuthTicket(false, service);
        if (TextUtils.isEmpty(ticket)) {
            throw new AuthService.TokenRetrievalException("Ticket is empty");
        }
        String tokenUrl = AuthEndpoint.GET_TOKEN.buildUrl(service, ticket);
        if (TextUtils.isEmpty(tokenUrl)) {
            throw new AuthService.TokenRetrievalException("GetToken URI is empty");
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(tokenUrl).openConnection();
            connection.setRequestProperty("User-Agent", PressApp.instance.deviceInfo.userAgent);
            try {
                Logger.instance.debug("Auth Services", "auth [RQ]", new Object[0]);
                if (connection.getResponseCode() != 200) {
                    // A non-200 answer is logged with the status, the ws header and the error
                    // body. The method then returns null without caching anything.
                    String message = "auth [RS]: Code:" + connection.getResponseCode() + "(ws:"
                            + String.valueOf(connection.getHeaderFields().get("ws")) + "), Content: "
                            + IoUtils.readStream(connection.getErrorStream());
                    Logger.instance.error("Auth Services", message, new Object[0]);
                    return null;
                }
                StringBuilder builder = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                }
                String response = builder.toString();
                JSONObject object = new JSONObject(response);
                String token = object.optString("Token");
                // optString gives an empty string for a missing Token, so nothing is cached and
                // the empty token is returned.
                if (token != null && token.length() > 0) {
                    // ExpiresIn is in seconds, so 3600 caches the token for one hour; a missing
                    // value gives an expiry of now.
                    HotspotEvent.cache.put(service.host, new Date().getTime() + object.optInt("ExpiresIn") * 1000,
                            token);
                }
                Logger.instance.debug("Auth Services", "auth [RS]: OK", new Object[0]);
                return token;
            } finally {
                // disconnect runs on every path, including the early return for an error.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up the first offline action row that matches the service, the action type and the
     * target item; the values are bound as arguments. The caller owns the returned cursor and must
     * close it.
     */
    public static Cursor queryOfflineAction(Service service, OfflineAction offlineAction) {
        return SqlHelper.query(String.format("select * from %s where %s=? and %s=? and %s=? limit 1",
                "offline_actions",
                "service_id",
                "action_type",
                "action_on_item"),
                new String[]{String.valueOf(service.serviceId), String.valueOf(offlineAction.getActionType()),
                        offlineAction.getActionOnItem()});

    }

    /**
     * Blocking get-ad-plastic-bag call. The request body lists the screen size and one item per
     * library item, with its id and its date as MM/dd/yyyy in US form. During performRequest,
     * ListElementListener adds each item element of the answer to the result.
     */
    public static List<AdvertEntry> requestPlasticBagAds(Service service, List<LibraryItem> list) throws Exception {
        HttpRequestHelper request = new HttpRequestHelper("get-ad-plastic-bag", false, false);
        ArrayList<AdvertEntry> ads = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        Pair pair = getScreenSize();
        builder.append(String.format("<screenSize width=\"%1$s\" height=\"%2$s\" scale=\"1\"/>", pair.first,
                pair.second));
        for (LibraryItem item : list) {
            Object[] args = new Object[2];
            args[0] = item.getId();
            Date date = item.getDate();
            args[1] = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);
            builder.append(String.format("<item cid=\"%1$s\" date=\"%2$s\"/>", args));
        }
        request.extraParams = builder.toString();
        request.rootElement.getChild("item").setStartElementListener(new ListElementListener(ads));
        request.performRequest(service, null, 30000);
        return ads;
    }

    /**
     * Posts a NamedArray of the name and ids on the bus's queue channel, not on events.
     */
    public static void queueArticleRequest(@NonNull String name, @NonNull int[] ids) throws Exception {
        EventBus eventBus = EventBus.instance;
        eventBus.queue.post((new NamedArray(name, ids)));
    }

    /**
     * Fills the parent id, kind and children of library items from the catalog, saves them, then
     * applies the text filter. Items that already have a parentCid are left alone. An item with no
     * catalog match, or with a match that has no alternateId, becomes its own parent with no
     * children, so every item has a parentCid afterwards. With filter text set, only items whose
     * id equals it exactly are returned, in a new list; otherwise the same list object, now
     * updated, is returned.
     */
    @NonNull
    public static List<LibraryItem> fillAndFilterArticles(SortSettings sortSettings, @Nullable List<LibraryItem> list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }

        for (LibraryItem libraryItem : list) {
            if (!TextUtils.isEmpty(libraryItem.parentCid)) {
                continue;
            }

            Service service = PressApp.instance.getServiceManager().getService(libraryItem.serviceId);
            Publication publication =
                    PressApp.instance.getCatalog().findByCidInService(service, libraryItem.getId());
            if (publication != null) {
                libraryItem.parentCid = publication.alternateId;
                libraryItem.kind = publication.kind;
                libraryItem.children = publication.children;
            }
            if (TextUtils.isEmpty(libraryItem.parentCid)) {
                libraryItem.parentCid = libraryItem.getId();
                libraryItem.children = null;
            }
            // Each changed item is written to the library database one at a time.
            MyLibraryItemDbAdapter.updateItem(libraryItem);
        }

        String text = sortSettings.filterText;
        if (!TextUtils.isEmpty(text)) {
            List<LibraryItem> filtered = new LinkedList<>();
            for (LibraryItem item : list) {
                if (item.getId().equals(text)) {
                    filtered.add(item);
                }
            }
            return filtered;
        }

        return list;
    }

    // Takes n from the requested amount; an unbounded request stays unbounded
    public static long produced(AtomicLong requested, long n) {
        long current;
        long update;
        // Compare-and-set loop: if another thread changes the count between get and compareAndSet,
        // the step repeats. With 10 requested and n of 3, it stores 7. With n of 12, it reports
        // IllegalStateException through reportUnhandledError and stores 0.
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            update = current - n;
            if (update < 0L) {
                reportUnhandledError(new IllegalStateException("More produced than requested: " + update));
                update = 0L;
            }
        } while (!requested.compareAndSet(current, update));
        return update;
    }

    /**
     * Same as createLazy: Kotlin's default lazy, which is synchronized, so the initializer runs
     * once even under concurrent reads.
     */
    @NotNull
    public static final <T> kotlin.Lazy<T> lazy(@NotNull kotlin.jvm.functions.Function0<? extends T> initializer) {
        return kotlin.LazyKt.lazy(initializer);
    }

    /**
     * Array at a dotted path. Null is returned when the value is absent, JSON null or of another
     * type, so callers can skip missing arrays without a try block.
     */
    public static com.google.gson.JsonArray getJsonArray(@NotNull com.google.gson.JsonElement jsonElement, @NotNull String path) {
        jsonElement = getNestedElement(jsonElement, path);
        return (jsonElement == null || !jsonElement.isJsonArray()) ? null : jsonElement.getAsJsonArray();
    }

    /**
     * A one-element list for a value and an empty list for null.
     */
    @NotNull
    public static final <T extends Object> List<T> singletonListOrEmpty(T t) {
        return t != null ? toSingletonList(t) : (List<T>) (List) kotlin.collections.EmptyList.INSTANCE;
    }

    /**
     * Copies the non-null arguments, in order, into a new mutable list: (a, null, b) gives [a, b].
     */
    @NotNull
    public static final <T extends Object> List<T> listOfNonNull(@Nullable T... tArr) {
        List arrayList = new ArrayList();
        int length = tArr.length;
        int i = 0;
        while (i < length) {
            Object element = tArr[i];
            if (element != null) {
                arrayList.add(element);
            }
            i++;
        }
        return arrayList;
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Int at a dotted path, or 0 when absent or JSON null.
     */
    public static int getIntValue(@NotNull com.google.gson.JsonElement jsonElement, @NotNull String key) {
        return getIntOrDefault(jsonElement, key, 0);
    }

    /**
     * Last element. An empty array throws NoSuchElementException before lastIndex could return -1.
     */
    public static final <T extends Object> T getLastElement(@NotNull T[] tArr) {
        if (tArr.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return tArr[lastIndex(tArr)];
    }

    /**
     * Converts an array to a set: the empty EmptySet, an immutable singleton, or, for two or more
     * elements, a LinkedHashSet that keeps first-seen order and drops duplicates. The capacity
     * comes from mapCapacity, so 4 elements start at capacity 6 and fill it without growing.
     */
    @NotNull
    public static final <T extends Object> Set<T> arrayToSet(@NotNull T[] tArr) {
        int length = tArr.length;
        if (length == 0) {
            return (Set) kotlin.collections.EmptySet.INSTANCE;
        }
        if (length == 1) {
            return toSingletonSet(tArr[0]);
        }
        length = mapCapacity(tArr.length);
        Collection linkedHashSet = new LinkedHashSet(length);
        toCollection(tArr, linkedHashSet);
        return (Set) linkedHashSet;
    }

    /**
     * Returns the shared EmptyList for no elements and an immutable singleton of the one element.
     * Larger lists are returned as the same object.
     */
    @NotNull
    public static final <T extends Object> List<T> optimizeReadOnlyList(@NotNull List<? extends T> list) {
        switch (list.size()) {
            case 0:
                return (List) kotlin.collections.EmptyList.INSTANCE;
            case 1:
                return toSingletonList(list.get(0));
            default:
                return (List<T>) list;
        }
    }

    /**
     * Produces a cached JPEG crop of an article image region, or null. The file name combines the
     * issue id, the article cache key, the region guid and a size tag, and a non-empty existing
     * file is returned at once. Width 400 first tries a PDF render of the region at four times
     * scale, then the zoom background image. Other widths, and those two cases when they yield
     * nothing, read the page image from the pages zip, optionally overlay the foreground layer,
     * and crop the region scaled to that bitmap. Any exception or OutOfMemoryError gives null.
     */
    public static File getArticleImageFile(PdfDocumentController controller, final Article2 article2, int width) {
        if (article2 == null || article2.rect == null) {
            return null;
        }

        Article article = article2.issue;
        Page page = article.page;
        int number = page.number;
        File subDir = article.issue.getRecord().getOrCreateSubDir("article_html_image/");
        // Every width other than 400 shares the "100" cache name and skips the PDF and zoom paths.
        String contName = width == 400 ? "400" : "100";
        final File file =
                new File(subDir, String.format(Locale.US, "%s_%s_%s_%s", article.issue.id, article.getCacheKey(),
                        article2.regionGuid, contName));
        if (file.exists() && file.length() != 0) {
            return file;
        }

        try {
            android.graphics.Bitmap srcBitmap = null;
            if (width == 400) {
                if (controller != null
                        && PdfDocument.isPDFSupported()
                        && article.issue.getRecord().hasPdfFlag()
                        && controller.openDocument(number) != null) {
                    // The bitmap is four times the region size, to match the 4f scale passed to
                    // renderPageSliceToBitmap, so a region of 100 × 50 page units becomes 400 ×
                    // 200 pixels. Negative scaled offsets are clamped to 0.
                    android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap((int) (article2.rect.width * 4f), (int) (article2.rect.height * 4f), android.graphics.Bitmap.Config.RGB_565);
                    PdfDocument pdfDocument = controller.openDocument(number);
                    if (!pdfDocument.renderPageSliceToBitmap(bitmap, number, Math.max(0, (int) (article2.rect.x * 4f)), Math.max(0, (int) (article2.rect.y * 4f)),
                            (int) article2.rect.width, (int) article2.rect.height, 4f, 4f)) {
                        // A failed render returns null instead of trying the zipped pages.
                        return null;
                    }

                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        bitmap.recycle();
                    } finally {
                        out.close();
                    }

                    if (file.exists() && file.length() > 0) {
                        return file;
                    }

                    srcBitmap = bitmap;
                } else if (article.issue.getRecord().getZoomsDir().exists()) {
                    srcBitmap = PageThumbnails.loadEntryBitmap(article.issue.getRecord().getZoomsDir(), "p" + number + "_bg.jpg");
                }
            }

            // Taking the bottom background layer
            if (srcBitmap == null) {
                ZipFile zipFile = new ZipFile(article.issue.getRecord().getPagesDir());
                // Page images are tried in the order p{n}.jpg, p{n}.png, p{n}_bg.jpg.
                ZipEntry zipEntry = zipFile.getEntry("p" + number + ".jpg");
                if (zipEntry == null) {
                    zipEntry = zipFile.getEntry("p" + number + ".png");
                    if (zipEntry == null) {
                        zipEntry = zipFile.getEntry("p" + number + "_bg.jpg");
                    }
                }
                BufferedInputStream is = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inMutable asks for a bitmap that a Canvas can draw on for the foreground
                    // overlay.
                    options.inMutable = true;
                    is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    srcBitmap = BitmapFactory.decodeStream(is, null, options);

                    // Taking the foreground layer
                    zipEntry = zipFile.getEntry("p" + number + "_fg.png");
                    if (zipEntry != null) {
                        // A decoder may still return an immutable bitmap, so it is copied to a
                        // mutable RGB_565 one before drawing.
                        if (!srcBitmap.isMutable()) {
                            // need the mutable bitmap for canvas
                            Bitmap newBitmap = srcBitmap.copy(Bitmap.Config.RGB_565, true);
                            srcBitmap.recycle();
                            srcBitmap = newBitmap;
                        }

                        BufferedInputStream fgStream = null;
                        try {
                            fgStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                            Canvas canvas = new Canvas(srcBitmap);
                            canvas.drawBitmap(BitmapFactory.decodeStream(fgStream), 0, 0, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (fgStream != null) {
                                    fgStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } finally {
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The region is in page units, so it is scaled by bitmap width over page width and
            // then clamped to the bitmap. With a 1200-pixel bitmap and a 600-unit page, the ratio
            // is 2, and x 100 with width 200 maps to pixels 200 to 600.
            float ratio = (float) srcBitmap.getWidth() / page.bounds.width;
            RectF subRect = article2.rect.scale(ratio);
            if (subRect.right > srcBitmap.getWidth()) {
                subRect = new RectF(subRect.left, subRect.top, srcBitmap.getWidth(), subRect.bottom);
            }
            if (subRect.bottom > srcBitmap.getHeight()) {
                subRect = new RectF(subRect.left, subRect.top, subRect.right, srcBitmap.getHeight());
            }
            if (subRect.left < 0) {
                subRect.left = 0;
            }
            if (subRect.top < 0) {
                subRect.top = 0;
            }
            // createBitmap copies the clamped region, and the source bitmap is then recycled to
            // free its memory.
            Bitmap bitmap = Bitmap.createBitmap(srcBitmap, (int) subRect.left, (int) subRect.top, (int) subRect.width(), (int) subRect.height());
            srcBitmap.recycle();
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                bitmap.recycle();
            } finally {
                out.close();
            }
            return file;
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static final <T extends Object> T firstOrNullOf(@NotNull T[] tArr) {
        return tArr.length == 0 ? null : tArr[0];
    }

    /**
     * Shows the add-video dialog with the dialog theme. OK hands the field's text to consumer
     * through AddVideoListener, and Cancel uses CancelListener. The dialog is returned so the
     * caller can dismiss it.
     */
    public static androidx.appcompat.app.AlertDialog showAddVideoDialog(Context context, final Consumer<String> consumer) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, StyleRes.Theme_Pressreader_Info_Dialog_Alert);
        String title = PressApp.instance.appContext.getResources().getString(StringResourceIds.add_video);
        // Title and content layout go straight into the builder's params
        builder.setTitle(title);
        int layoutId = LayoutRes.article_comments_add_video_url;
        builder.setView(layoutId);
        final View inflate = LayoutInflater.from(context).inflate(LayoutRes.article_comments_add_video_url, null, false);
        // setView with a view replaces the layout id set just above. The inflated view is used so
        // that its EditText can be found and passed to the OK listener.
        builder.setView(inflate);
        final EditText editText = (EditText) inflate.findViewById(ResourceIds2.comments_video_url);
        builder.setPositiveButton(android.R.string.ok, new AddVideoListener(consumer, editText));
        builder.setNegativeButton(android.R.string.cancel, new CancelListener());
        return builder.show();
    }

    /**
     * Handler that reportUnhandledError calls first. It is volatile, so a handler installed on one
     * thread is seen by all others. When it is null, errors go to the thread's uncaught-exception
     * handler.
     */
    public static volatile Consumer<? super Throwable> errorHandler;

    /**
     * Immutable map holding the pair's single entry.
     */
    public static final <K, V> Map<K, V> mapOf(kotlin.Pair<? extends K, ? extends V> pair) {
        Map map = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        return map;
    }

    /**
     * Builds the filter menu. It adds one item per publication kind when the template has no kind
     * yet, a books item when books are enabled, a free-titles item unless noBuiltins is set, and
     * one item per country that has titles. Each item holds a clone of the template narrowed by
     * its kind, mode or country. The method runs database queries, and getUserProfile may make a
     * blocking request for each service whose profile is not cached, so it belongs off the main
     * thread. As a side effect, the template's selection is cleared.
     */
    public static List<FilterItem> buildNewspaperFilters(boolean noBuiltins, NewspaperFilter filterTemplate) {
        ArrayList<FilterItem> items = new ArrayList<>(3);
        filterTemplate.selection = null;
        if (filterTemplate.type == null) {
            NewspaperDao newspaperDao = PressApp.instance.getNewspaperDao();
            ArrayList<TypeCount> counters = new ArrayList<>();
            StringBuilder whereClause = new StringBuilder(NewspaperDao.buildServiceClause(filterTemplate.getServiceIds(), "newspapers.service_id"));
            ArrayList<String> args = new ArrayList<>();
            newspaperDao.appendFilter(filterTemplate, whereClause, args);
            StringBuilder query = new StringBuilder();
            query.append("SELECT ");
            query.append("newspapers.type");
            query.append(", count(DISTINCT ");
            query.append("newspapers");
            query.append(".");
            StringUtils.appendAll(query, "cid", ") FROM ", "newspapers", " WHERE ");
            // Counts distinct titles per type under the template's service and filter conditions,
            // one row per type value.
            Cursor cursor = SqlHelper.query(query.append(whereClause).append(" GROUP BY ")
                    .append("newspapers.type").toString(), args.toArray(new String[args.size()]));
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        try {
                            TypeCount counter = new TypeCount();
                            // The stored type is used as an index into Kind.values().
                            counter.type = Kind.values()[cursor.getInt(0)];
                            counter.count = cursor.getInt(1);
                            counters.add(counter);
                        } catch (Exception ignored) {
                            // Rows with an unknown type are skipped.
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            Collator collator = Collator.getInstance();
            // Names that differ only in case sort as equal.
            collator.setStrength(Collator.SECONDARY);
            Collections.sort(counters, new LocalizedNameComparator(newspaperDao, collator));
            for (TypeCount counter : counters) {
                String title = counter.type.getLocalizedName();
                FilterItem filterItem = new FilterItem(1, title);
                NewspaperFilter clone = filterTemplate.clone();
                filterItem.filter = clone;
                clone.type = counter.type;
                filterItem.count = counter.count;
                clone.addTitle(title);
                // Only Newspaper maps to "newspapers"; every other counted kind gets the
                // "magazines" key.
                filterItem.filter.key = counter.type == Kind.Newspaper ? "newspapers" : "magazines";
                items.add(filterItem);
            }
            if (PressApp.instance.getConfig().books.enabled) {
                String booksTitle = Kind.Book.getLocalizedName();
                FilterItem filterItem2 = new FilterItem(1, booksTitle);
                NewspaperFilter clone2 = filterTemplate.clone();
                filterItem2.filter = clone2;
                clone2.type = Kind.Book;
                // The books item carries a count of 0, because books are not counted here.
                filterItem2.count = 0;
                clone2.addTitle(booksTitle);
                filterItem2.filter.key = "books";
                items.add(filterItem2);
            }
        }
        // The free item appears only when at least one free title matches the template.
        if (!noBuiltins) {
            NewspaperFilter clone3 = filterTemplate.clone();
            clone3.mode = NewspaperFilter.Mode.Free;
            int freeCount = PressApp.instance.getNewspaperDao().count(clone3);
            if (freeCount > 0) {
                String string = PressApp.instance.appContext.getString(StringResourceIds.free_titles_20char_max);
                FilterItem filterItem3 = new FilterItem(1, string);
                filterItem3.filter = clone3;
                filterItem3.count = freeCount;
                clone3.addTitle(string);
                filterItem3.filter.key = "free";
                items.add(filterItem3);
            }
        }
        // The LinkedHashSet keeps insertion order: the user's region first, then the profile
        // countries, then the countries of favourite titles by count. A code added twice keeps its
        // first position.
        HashSet<String> countryCodes = new LinkedHashSet<>();
        if (Country.isKnownCountry(PressApp.instance.getUserSettings().region.countryCode)) {
            countryCodes.add(PressApp.instance.getUserSettings().region.countryCode.toLowerCase());
        }
        for (Service service : PressApp.instance.getServiceManager().getServices()) {
            // false means a cached profile is used when there is one; otherwise a blocking request
            // is made.
            UserProfile userProfile = getUserProfile(service, false);
            if (userProfile == null || !Country.isKnownCountry(userProfile.countryCode)) {
                continue;
            }
            countryCodes.add(userProfile.countryCode.toLowerCase());
        }
        NewspaperDao newspaperDao2 = PressApp.instance.getNewspaperDao();
        NewspaperFilter favoritesFilter = new NewspaperFilter(NewspaperFilter.Mode.Favorites);
        ArrayList<Country> countries = new ArrayList<>();
        StringBuilder whereClause = new StringBuilder(NewspaperDao.buildServiceClause(favoritesFilter.getServiceIds(), "newspapers.service_id"));
        ArrayList<String> args = new ArrayList<>();
        newspaperDao2.appendFilter(favoritesFilter, whereClause, args);
        try {
            Cursor c = SqlHelper.query(" SELECT iso_code, name, count(distinct newspapers.cid) counter  FROM countries C  INNER JOIN newspapers ON newspapers.country_iso_code=C.iso_code WHERE "
                    + whereClause + " GROUP BY iso_code", args.toArray(new String[args.size()]));
            if (c != null) {
                try {
                    int columnIndex = c.getColumnIndex("iso_code");
                    int columnIndex2 = c.getColumnIndex("name");
                    int columnIndex3 = c.getColumnIndex("counter");
                    while (c.moveToNext()) {
                        countries.add(new Country(c.getString(columnIndex), c.getString(columnIndex2), c.getInt(columnIndex3)));
                    }
                } finally {
                    c.close();
                }
                Collator instance = Collator.getInstance();
                instance.setStrength(Collator.SECONDARY);
                Collections.sort(countries, new CategoryNameComparator(newspaperDao2, instance));
            }
        } catch (Exception unused) {
        }
        // Countries with the most titles come first.
        Collections.sort(countries, (first, second) -> {
            int firstCount = first.newsCount;
            int secondCount = second.newsCount;
            if (firstCount > secondCount) {
                return -1;
            }
            if (firstCount < secondCount) {
                return 1;
            }
            return 0;
        });
        for (Country country : countries) {
            countryCodes.add(country.isoCode.toLowerCase());
        }
        // The device's current country is used only when no other source supplied a country.
        if (countryCodes.isEmpty()) {
            Country detectCurrent = Country.detectCurrent();
            if (detectCurrent != null) {
                countryCodes.add(detectCurrent.isoCode.toLowerCase());
            }
        }
        for (String countryCode : countryCodes) {
            if (TextUtils.isEmpty(countryCode)) {
                continue;
            }
            // A Country built from the code alone supplies the display name, and codes without one
            // are skipped.
            Country country = new Country(countryCode, null, 0);
            if (TextUtils.isEmpty(country.displayName)) {
                continue;
            }
            FilterItem filterItem4 = new FilterItem(2, country.displayName);
            NewspaperFilter clone5 = filterTemplate.clone();
            filterItem4.filter = clone5;
            clone5.country = country;
            clone5.addTitle(country.displayName);
            NewspaperFilter newspaperFilter = filterItem4.filter;
            StringUtils.applyToFilter(StringUtils.newBuilder("country."), country.isoCode, newspaperFilter);
            filterItem4.filter.addTitle(filterTemplate.titlePath);
            // Each country gets its own count, and countries with no matching titles are left out
            // of the menu.
            filterItem4.count = PressApp.instance.getNewspaperDao().count(filterItem4.filter);
            if (filterItem4.count > 0) {
                items.add(filterItem4);
            }
        }
        return items;
    }

    /**
     * Moves each range back by the lengths of the removed spans that end before it or inside it.
     */
    public static void shiftRangesForRemovedSpans(List<? extends FormattedUrlEntity> ranges, List<int[]> removedSpans) {
        if (ranges != null && removedSpans != null && !removedSpans.isEmpty()) {
            int size = removedSpans.size();
            int index = 0;
            int shiftBefore = 0;
            for (FormattedUrlEntity textRange : ranges) {
                int shiftInside = 0;
                int nextIndex = index;
                // Both lists are expected in ascending order. Spans that end before the range add
                // to shiftBefore, which carries over to later ranges, and are skipped on the next
                // pass through nextIndex. Spans that end inside the range count for this range
                // only. For example, removing span [2,5] moves a range 10..14 to 7..11.
                for (; index < size; index++) {
                    int[] iArr = removedSpans.get(index);
                    int start = iArr[0];
                    int end = iArr[1];
                    int length = end - start;
                    if (end < textRange.start) {
                        shiftBefore += length;
                        nextIndex++;
                    } else if (end < textRange.end) {
                        shiftInside += length;
                    }
                }
                int rangeStart = textRange.start;
                int shift = shiftInside + shiftBefore;
                textRange.start = rangeStart - shift;
                textRange.end -= shift;
                index = nextIndex;
            }
        }
    }

    /**
     * Makes an absolute image URL. With scaled set and a known region width, a scale percent is
     * appended: width 300 on a 600-unit region gives scale=50, and any result above 400 is capped
     * at 400. A protocol-relative "//" URL gets "http:" in front, and a relative path gets the
     * online-view service URL of the default service. Null or empty URLs are returned unchanged.
     */
    public static String buildImageUrl(Article2 image, int width, boolean scaled) {
        String url = image.getUrl();
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (scaled) {
            ImageSize size = image.rect;
            if (size != null && size.width > 0 && width > 0) {
                url = StringUtils.newBuilder(url).append(url.contains("?") ? "&" : "?").append("scale=")
                        .append(Math.min(400, width * 100 / image.rect.width)).toString();
            }
        }
        if (url.startsWith("//")) {
            url = StringUtils.newBuilder("http:", url);
        }
        return !url.startsWith("http") ? ResourceEntry.ONLINE_VIEW.getServiceUrl(ServiceRegistry.getDefaultService()) + url : url;
    }

    /**
     * Raw-typed form of addIssueDateInfo: it starts a new IssueDateInfo in the box, fills it from
     * the attributes and appends it, leaving the box pointing at it for later text listeners.
     */
    public static void addIssueDate(Box box, List list, Attributes attributes) {
        box.value = new IssueDateInfo();
        parseIssueAttributes(box, attributes);
        list.add(box.value);
    }

    /**
     * Replaces article.tags with the weighted tags under key, which may be a dotted path. Each
     * object's id is read from id or Id, with 0 treated as missing, and its name from displayName
     * or DisplayName. Objects with id 0 or no name are dropped, and without an array the tags
     * become an empty list.
     */
    public static void parseWeightedTags(JsonObject jsonObject, String key, Article article) {
        ArrayList<ArticleTag> tags = new ArrayList<>();
        JsonArray jsonArray = getJsonArray(jsonObject, key);
        if (jsonArray != null) {
            for (JsonElement jsonElement : jsonArray) {
                if (jsonElement.isJsonObject()) {
                    JsonObject asJsonObject = jsonElement.getAsJsonObject();
                    ArticleTag articleTag = null;
                    String[] idKeys = {"id", "Id"};
                    int i = 0;
                    int id = getFirstNonNullInt(asJsonObject, 0, 0, idKeys);
                    String displayName = getFirstNonNullString(asJsonObject, null, new String[]{"displayName", "DisplayName"});
                    String[] weightKeys = {"weight", "Weight"};
                    double weight;
                    // Takes the first non-zero weight among the key spellings.
                    while (true) {
                        weight = 0.0;
                        if (i >= 2) {
                            break;
                        }
                        JsonElement weightElement = getNestedElement(asJsonObject, weightKeys[i]);
                        if (weightElement != null) {
                            weight = weightElement.getAsDouble();
                        } else {
                            weight = 0.0;
                        }
                        if (weight != 0.0) {
                            break;
                        }
                        i++;
                    }
                    // For example {"Id":7,"DisplayName":"Sport","weight":0,"Weight":0.5} gives tag
                    // 7, named Sport, with weight 0.5.
                    if (id != 0 && displayName != null) {
                        articleTag = new ArticleTag(id, displayName, weight);
                    }
                    if (articleTag != null) {
                        tags.add(articleTag);
                    }
                }
            }
        }
        article.tags = tags;
    }

    public static void copyToClipboard(String articleText) {
        String text = StringUtils.startBuilder(articleText, "\n\n")
                .append(buildCopyrightText(PressApp.instance.appContext.getString(StringResourceIds.copyright_send_by_article),
                PressApp.instance.appContext.getString(StringResourceIds.copyright_receipt_article))).toString();
        ((ClipboardManager) PressApp.instance.appContext.getSystemService("clipboard"))
                .setPrimaryClip(ClipData.newPlainText(PressApp.instance.appContext.getString(StringResourceIds.copied_to_clipboard), text));
        Toast.makeText(PressApp.instance.appContext, StringResourceIds.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    public static String buildArticleHtml(Article article, String url) {
        StringBuilder sb = new StringBuilder();
        TextBlock textBlock = article.subtitle;
        if (textBlock != null && !TextUtils.isEmpty(textBlock.text)) {
            sb.append(article.subtitle.text);
            sb.append(". ");
        }
        try {
            List<String> paragraphs = article.getParagraphs();
            if (paragraphs != null) {
                Iterator<String> it = paragraphs.iterator();
                // Paragraphs are added whole until the excerpt passes 255 characters, so it can
                // run past that limit. Paragraphs of 200 and 100 characters give 300, and the loop
                // stops there.
                while (it.hasNext()) {
                    sb.append(it.next());
                    if (sb.length() > 255) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // If reading the paragraphs fails, the excerpt keeps the subtitle and whatever was
            // appended before the error.
            e.printStackTrace();
        }
        StringBuilder sb2 = new StringBuilder();
        if (article.getTitle() != null && !TextUtils.isEmpty(article.getTitle().text)) {
            sb2.append("<b>");
            sb2.append(article.getTitle().text);
            sb2.append("</b><br>");
        }
        sb2.append(article.issue.title);
        sb2.append(" | ");
        // The issue date uses the US pattern MMM d yyyy, independent of the device language.
        sb2.append(new SimpleDateFormat("MMM d yyyy", Locale.US).format(article.issue.date));
        sb2.append("<br><br>");
        TextBlock textBlock2 = article.byline;
        if (textBlock2 != null && !TextUtils.isEmpty(textBlock2.text)) {
            sb2.append(article.byline.text);
            sb2.append("<br>");
        }
        sb2.append("<br>");
        sb2.append(sb);
        sb2.append("...");
        sb2.append(String.format(" <a href=\"%s\">%s</a>", url, PressApp.instance.appContext.getResources().getString(StringResourceIds.more)));
        sb2.append("<br><br>");
        sb2.append(String.format("<a href=\"%s\">%s</a>", url, url));
        sb2.append("<br><br>&#8212&#8212&#8212<br><br>");
        sb2.append(PressApp.instance.appContext.getResources().getString(StringResourceIds.copyright));
        return sb2.toString();
    }

    /**
     * Resolves a shareable link and delivers it on the main thread, with a progress indicator from
     * RxHelper. An article uses its own direct link, and page ids use their page set's link. An
     * issue with a record reuses a saved page set matching the page numbers, or creates one
     * through submitPageSet and passes the new link to StringSaver for the record. Without any of
     * these, the link is an empty string. Errors are shown in an alert and still reach the
     * subscriber.
     */
    public static Single<String> createBookmarkLink(Activity activity, Service service, Article article, Issue issue, IssuePages issuePages, Set<Integer> set) {
        Single<String> wVar;
        if (article != null) {
            wVar = new RestRequest(service, String.format("v1/articles/%s/directlink/", article.getId())).execute().map(element -> {
                return element.getAsJsonObject().get("url").getAsString();
            });
        } else if (issuePages != null) {
            wVar = fetchDirectLink(issuePages.id, service).map(element -> {
                return element.getAsJsonObject().get("url").getAsString();
            });
        } else if (issue != null && issue.getRecord() != null) {
            LibraryItem record = issue.getRecord();
            PageSetIndex pageSets = record.pageSets;
            IssuePages matchingPages;
            if (pageSets != null) {
                matchingPages = pageSets.findByPages(set);
            } else {
                matchingPages = null;
            }
            // The new-page-set path chains the POST, DirectLinkLoader and StringSaver; the
            // saved-set path only fetches the link.
            wVar = matchingPages == null ? submitPageSet(service, issue.id, set).flatMap(new DirectLinkLoader(service)).map(element -> {
                return element.getAsJsonObject().get("url").getAsString();
            }).map(new StringSaver(record)) : fetchDirectLink(matchingPages.id, service).map(element -> {
                return element.getAsJsonObject().get("url").getAsString();
            });
        } else {
            wVar = Single.just("");
        }
        // The server codes BookmarkLimitPerIssueExceeded and BookmarkLimitExceeded are shown with
        // their own texts, and an empty message falls back to the network-error text.
        return wVar.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(new RxHelper(activity, StringResourceIds.creating_bookmark)).doOnError(error -> {
            String message = ((Throwable) error).getMessage();
            if (TextUtils.isEmpty(message)) {
                message = PressApp.instance.appContext.getResources().getString(StringResourceIds.error_network_error);
            }
            if (message.equals("BookmarkLimitPerIssueExceeded")) {
                message = PressApp.instance.appContext.getResources().getString(StringResourceIds.error_bookmark_limit_per_issue_exceeded);
            } else if (message.equals("BookmarkLimitExceeded")) {
                message = PressApp.instance.appContext.getResources().getString(StringResourceIds.error_bookmark_limit_exceeded);
            }
            PressApp.instance.getDialogFactory().showAlert(activity, activity.getString(StringResourceIds.error_dialog_title), message).show();
        });
    }

    /**
     * Formats milliseconds as m:ss, or as h:mm:ss from one hour up: 65000 gives "1:05" and 3725000
     * gives "1:02:05". Fractions of a second are dropped, and minutes are not zero-padded when
     * there are no hours.
     */
    public static String formatDuration(long durationMillis) {
        int totalSeconds = (int) (durationMillis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%1$d:%2$02d:%3$02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds));
        }
        return String.format(Locale.getDefault(), "%1$d:%2$02d", Integer.valueOf(minutes), Integer.valueOf(seconds));
    }

    /**
     * Index counted from the end, so in a five-element list index 1 maps to 3. An index outside 0
     * to lastIndex throws IndexOutOfBoundsException, with the range shown in the message.
     */
    public static final int reverseIndex(List list, int i) {
        int lastIndex = lastIndex(list);
        if (i < 0 || lastIndex < i) {
            throw new IndexOutOfBoundsException(StringUtils.startBuilder("Element index ", i, " must be in range [")
                    .append(new IntRange(0, lastIndex(list))).append("].").toString());
        }
        return lastIndex(list) - i;
    }

    public static String buildCopyrightText(String sentBy, String receipt) {
        return (PressApp.instance.appContext.getResources().getString(StringResourceIds.copyright) + PressApp.instance.appContext.getResources().getString(StringResourceIds.copyright_address)).replace("$YEAR", StringUtils.newBuilder("").append(Calendar.getInstance().get(Calendar.YEAR)).toString()).replace("$SENT", sentBy).replace("$RECEIPT", receipt);
    }

    /**
     * Hands an error that cannot be delivered to the registered handler, or else to the
     * current thread's uncaught exception handler.
     */
    public static void reportUnhandledError(Throwable th) {
        Consumer<? super Throwable> handler = errorHandler;
        // Null becomes a NullPointerException. Anything outside RxJava's known bug types
        // (OnErrorNotImplemented, MissingBackpressure, IllegalState, NullPointer, IllegalArgument,
        // Composite) is wrapped in UndeliverableException.
        if (th == null) {
            th = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(th instanceof OnErrorNotImplementedException) && !(th instanceof MissingBackpressureException)
                && !(th instanceof IllegalStateException) && !(th instanceof NullPointerException)
                && !(th instanceof IllegalArgumentException) && !(th instanceof CompositeException)) {
            th = new UndeliverableException(th);
        }
        if (handler != null) {
            try {
                handler.accept(th);
                return;
            } catch (Throwable th3) {
                th3.printStackTrace();
                Thread currentThread = Thread.currentThread();
                currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, th3);
            }
        }
        th.printStackTrace();
        Thread currentThread2 = Thread.currentThread();
        currentThread2.getUncaughtExceptionHandler().uncaughtException(currentThread2, th);
    }

    /**
     * Turns a parsed XML answer into a Completable. It completes when the status child's text
     * starts with "ok" in any case, and otherwise fails with a RuntimeException carrying that
     * text. An empty box gives an empty status and so an error with an empty message.
     */
    public static io.reactivex.CompletableSource toCompletable(NullableBox nullableBox) throws Exception {
        Object value = nullableBox.v;
        String status;
        if (value == null) {
            status = "";
        } else {
            status = ((XmlNode) value).getChild("status").text;
        }
        if (!TextUtils.isEmpty(status) && status.toLowerCase().startsWith("ok")) {
            return io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE;
        }
        RuntimeException runtimeException = new RuntimeException(status);
        ObjectHelper.requireNonNull(runtimeException, "error is null");
        return new io.reactivex.internal.operators.completable.CompletableError(runtimeException);
    }

    /**
     * True only for a card named player or vine whose site binding's idStr parses to the single
     * fixed id checked below. A missing site or an id that does not parse counts as no match.
     */
    public static boolean isVineCard(Card card) {
        boolean z = "player".equals(card.name) || "vine".equals(card.name);
        if (!z) {
            return false;
        }
        UserValue site = (UserValue) card.bindingValues.get("site");
        if (site != null) {
            long siteId = 0;
            try {
                siteId = Long.parseLong(site.idStr);
            } catch (NumberFormatException unused) {
            }
            if (siteId == 586671909) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the vote with execute(), maps the answer to counts with VoteParser, and after success
     * runs VoteConsumer for the id. A null id is sent as an empty parameter.
     */
    public static Single<int[]> sendVote(Service service, String id, int vote) {
        RestRequest jsonRequestHelper = new RestRequest(service, "social/vote");
        jsonRequestHelper.urlBuilder.appendQueryParameter("id", id == null ? "" : id);
        String valueOf = String.valueOf(vote);
        jsonRequestHelper.urlBuilder.appendQueryParameter("vote", valueOf != null ? valueOf : "");
        return jsonRequestHelper.execute().map(new VoteParser()).doAfterSuccess(new VoteConsumer(id));
    }

    public static View findVisibleChild(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            // Returns the first child that passes isViewCentered, or null when none does.
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (isViewCentered(recyclerView, childAt)) {
                    return childAt;
                }
            }
        }
        return null;
    }

    /**
     * Returns the value, or throws a NullPointerException without a message.
     */
    public static <T> T checkNotNull(T t) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException();
    }

    /**
     * A divider one pixel high at density 1, with 16dp side margins and the grey_10 background.
     * dpToPx truncates, so the height is 0 until updateScreenMetrics has set density.
     */
    public static FrameLayout createDivider(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        layoutParams.setMargins(dpToPx(16), 0, dpToPx(16), 0);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setBackgroundResource(ColorRes.grey_10);
        return frameLayout;
    }

    /**
     * Whether the child covers the list's vertical middle, in screen coordinates. A list at y 100
     * that is 800 high has its middle at 500, and a child from 450 to 550 covers it. A list
     * without children gives false.
     */
    public static boolean isViewCentered(RecyclerView recyclerView, View view) {
        int childCount = recyclerView.getChildCount();
        int[] listLocation = new int[2];
        int[] viewLocation = new int[2];
        recyclerView.getLocationOnScreen(listLocation);
        int midY = listLocation[1] + (recyclerView.getHeight() / 2);
        if (childCount <= 0) {
            return false;
        }
        view.getLocationOnScreen(viewLocation);
        return viewLocation[1] <= midY && viewLocation[1] + view.getHeight() >= midY;
    }

    /**
     * Adds exception to the first throwable's suppressed list; if either argument is null,
     * Intrinsics.checkNotNullParameter throws.
     */
    public static final void addSuppressed(Throwable $this$addSuppressed, Throwable exception) {
        if ($this$addSuppressed == null) {
            Intrinsics.checkNotNullParameter(null, "$this$addSuppressed");
            throw null;
        } else if (exception != null) {
            kotlin.ExceptionsKt.addSuppressed($this$addSuppressed, exception);
        } else {
            Intrinsics.checkNotNullParameter(null, "exception");
            throw null;
        }
    }

    /**
     * Sorts in place. Lists of zero or one element are left alone, and null arguments throw.
     */
    public static final <T> void sortWith(List<T> $this$sortWith, Comparator<? super T> comparator) {
        if ($this$sortWith == null) {
            Intrinsics.checkNotNullParameter(null, "$this$sortWith");
            throw null;
        } else if (comparator == null) {
            Intrinsics.checkNotNullParameter(null, "comparator");
            throw null;
        } else if ($this$sortWith.size() > 1) {
            Collections.sort($this$sortWith, comparator);
        }
    }

    /**
     * Reads a string resource through the view model's application; checkNotNullExpressionValue
     * throws if the platform returned null.
     */
    public static final String getStringResource(androidx.lifecycle.AndroidViewModel $this$getString, int resId) {
        if ($this$getString == null) {
            Intrinsics.checkNotNullParameter(null, "$this$getString");
            throw null;
        }
        String string = $this$getString.getApplication().getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "getApplication<Application>().getString(res)");
        return string;
    }

    /**
     * Size of a Collection. Other iterables cannot report a size without being walked, so
     * defaultValue is returned for them.
     */
    public static final <T> int collectionSizeOrDefault(Iterable<? extends T> $this$collectionSizeOrDefault, int defaultValue) {
        if ($this$collectionSizeOrDefault == null) {
            Intrinsics.checkNotNullParameter(null, "$this$collectionSizeOrDefault");
            throw null;
        } else if ($this$collectionSizeOrDefault instanceof Collection) {
            return ((Collection) $this$collectionSizeOrDefault).size();
        } else {
            return defaultValue;
        }
    }

    /**
     * First element; an empty array throws NoSuchElementException.
     */
    public static final <T> T first(T[] $this$first) {
        if ($this$first == null) {
            Intrinsics.checkNotNullParameter(null, "$this$first");
            throw null;
        } else if (($this$first.length == 0 ? 1 : 0) == 0) {
            return $this$first[0];
        } else {
            throw new NoSuchElementException("Array is empty.");
        }
    }

    /**
     * Index of the first match, or -1. A null element is matched with == null, and any other
     * element with Intrinsics.areEqual, which uses equals.
     */
    public static final <T> int indexOf(T[] $this$indexOf, T element) {
        int index = -1;
        if ($this$indexOf == null) {
            Intrinsics.checkNotNullParameter(null, "$this$indexOf");
            throw null;
        } else if (element == null) {
            int length = $this$indexOf.length;
            int index2 = 0;
            while (true) {
                if (index2 >= length) {
                    break;
                } else if ($this$indexOf[index2] == null) {
                    index = index2;
                    break;
                } else {
                    index2++;
                }
            }
        } else {
            int length2 = $this$indexOf.length;
            int index3 = 0;
            while (true) {
                if (index3 >= length2) {
                    break;
                } else if (Intrinsics.areEqual(element, $this$indexOf[index3])) {
                    index = index3;
                    break;
                } else {
                    index3++;
                }
            }
        }
        return index;
    }

    /**
     * Index of the first equal int, or -1; a null array throws.
     */
    public static final int indexOfInt(int[] $this$indexOf, int element) {
        if ($this$indexOf != null) {
            int length = $this$indexOf.length;
            for (int index = 0; index < length; index++) {
                if (element == $this$indexOf[index]) {
                    return index;
                }
            }
            return -1;
        }
        Intrinsics.checkNotNullParameter(null, "$this$indexOf");
        throw null;
    }

    /**
     * Checks only the upper bound: toIndex equal to size passes, and size plus one throws.
     */
    public static final void checkFromToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * Maps each mode by ordinal to Kotlin's lazy of the same mode, in the enum's order
     * SYNCHRONIZED, PUBLICATION, NONE. A null mode or initializer throws.
     */
    public static final <T> kotlin.Lazy<T> lazy(kotlin.LazyThreadSafetyMode mode, kotlin.jvm.functions.Function0<? extends T> initializer) {
        if (mode == null) {
            Intrinsics.checkNotNullParameter(null, "mode");
            throw null;
        } else if (initializer != null) {
            switch (mode.ordinal()) {
                case 0:
                    return kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, initializer);
                case 1:
                    return kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, initializer);
                case 2:
                    return kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, initializer);
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "initializer");
            throw null;
        }
    }

    /**
     * Fraction, from 0 to 1, of the toolbar covered by content scrolled under it. Without children
     * it is 0. When the first attached child is not adapter position 0, offset is set to 1, so the
     * result is 1. At position 0 the offset is the child's decorated top minus the top padding:
     * -28 with a 56-pixel toolbar gives 0.5, -80 gives 1, and a positive offset also gives 1.
     */
    public static final float getTopCellToolbarOverlap(final RecyclerView $this$getTopCellToolbarOverlap, final int toolbarHeight) {
        int offset;
        if ($this$getTopCellToolbarOverlap != null) {
            View view;
            if ($this$getTopCellToolbarOverlap.getChildCount() > 0) {
                view = $this$getTopCellToolbarOverlap.getChildAt(0);
                if ($this$getTopCellToolbarOverlap.getChildAdapterPosition(view) != 0) {
                    offset = 1;
                } else {
                    RecyclerView.LayoutManager layoutManager = $this$getTopCellToolbarOverlap.getLayoutManager();
                    if (layoutManager != null) {
                        // A list without a layout manager makes Intrinsics.throwNpe throw here.
                        offset = layoutManager.getDecoratedTop(view) - $this$getTopCellToolbarOverlap.getPaddingTop();
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            } else {
                offset = 0;
            }
            return offset == 0 ? 0.0f : offset < 0 ? Math.min((float) toolbarHeight, -(float) offset) / ((float) toolbarHeight) : 1.0f;
        }
        Intrinsics.checkNotNullParameter(null, "$this$getTopCellToolbarOverlap");
        throw null;
    }

    /**
     * Item count minus the adapter position of the last attached child, so 50 items with 47 last
     * gives 3. Without children or without an adapter the result is -1.
     */
    public static final int getCellsUntilEnd(final RecyclerView $this$getCellsUntilEnd) {
        if ($this$getCellsUntilEnd != null) {
            int childCount = $this$getCellsUntilEnd.getChildCount();
            int result = -1;
            if (childCount > 0) {
                int lastVisibleItemIndex = $this$getCellsUntilEnd.getChildAdapterPosition($this$getCellsUntilEnd.getChildAt($this$getCellsUntilEnd.getChildCount() - 1));
                RecyclerView.Adapter adapter = $this$getCellsUntilEnd.getAdapter();
                if (adapter != null) {
                    Intrinsics.checkNotNullExpressionValue(adapter, "it");
                    result = adapter.getItemCount() - lastVisibleItemIndex;
                }
            }
            return result;
        } else {
            Intrinsics.checkNotNullParameter(null, "$this$getCellsUntilEnd");
            throw null;
        }
    }

    /**
     * Releases the item's handle; a null item is skipped.
     */
    public static void release(final LibraryItem $this$release) throws Exception {
        if ($this$release != null) {
            $this$release.handle.release();
        }
    }

    /**
     * Only the call that moves wip from 0 emits downstream, so several errors still yield one
     * signal. When io.reactivex.internal.util.ExceptionHelper.addThrowable(errors, ex) returns false, ex goes to reportUnhandledError instead.
     */
    public static void emitError(final org.reactivestreams.Subscriber<?> downstream, final Throwable ex, final AtomicInteger wip, final io.reactivex.internal.util.AtomicThrowable errors) {
        if (errors == null) {
            throw null;
        }
        if (io.reactivex.internal.util.ExceptionHelper.addThrowable(errors, ex)) {
            if (wip.getAndIncrement() == 0) {
                downstream.onError(io.reactivex.internal.util.ExceptionHelper.terminate(errors));
            }
        } else {
            reportUnhandledError(ex);
        }
    }

    /**
     * Blends two colors channel by channel, with ratio as color1's weight: ratio 0.25 with reds of
     * 200 and 0 gives a red of 50. Alpha is dropped, so the result is opaque. Values are
     * truncated, not rounded.
     */
    public static int blendColors(final double ratio, final int color1, final int color2) {
        final int red2 = Color.red(color2);
        final int red1 = Color.red(color1);
        final int green2 = Color.green(color2);
        final int green1 = Color.green(color1);
        final int blue2 = Color.blue(color2);
        final int blue1 = Color.blue(color1);
        final double inverseRatio = 1.0 - ratio;
        return Color.rgb((int)(red1 * ratio + red2 * inverseRatio), (int)(green1 * ratio + green2 * inverseRatio), (int)(ratio * blue1 + inverseRatio * blue2));
    }

    /**
     * Converts dp to pixels by truncation: 3dp at density 1.5 gives 4, where scaleToDensity rounds
     * 4.5 up to 5. It returns 0 before updateScreenMetrics runs.
     */
    public static int dpToPx(final int value) {
        return (int) (value * density);
    }

    /** The object under the first of names that holds one (e.g. "Mastheads" or "mastheads"); null if none. */
    public static JsonObject getFirstJsonObject(JsonElement json, String... names) {
        return getFirstJsonObject(json.getAsJsonObject(), names);
    }

    /**
     * Returns the first named member that is an object. Members of other types are passed over,
     * not treated as errors.
     */
    public static JsonObject getFirstJsonObject(JsonObject json, String... names) {
        for (String name : names) {
            JsonElement element = json.get(name);
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Tries each name, which may be a dotted path, and returns the first string found;
     * defaultValue when none is present.
     */
    public static String getFirstNonNullString(final JsonElement json, final String defaultValue, final String... names) {
        for (final String name : names) {
            final String result = getStringOrDefault(json, name, null);
            if (result != null) {
                return result;
            }
        }
        return defaultValue;
    }

    /**
     * Tries each name in turn and treats invalidValue as missing. With invalid 0 and the names id
     * then Id, {"id":0,"Id":5} gives 5. defaultValue is returned when every name is missing or
     * invalid.
     */
    public static int getFirstNonNullInt(final JsonElement json, final int defaultValue, final int invalidValue, final String... names) {
        for (final String name : names) {
            final int result = getIntOrDefault(json, name, invalidValue);
            if (result != invalidValue) {
                return result;
            }
        }
        return defaultValue;
    }

    /**
     * Splits a query string into a TreeMap sorted by key, optionally URL-decoding keys and values.
     * A part without exactly one = keeps only its key, with an empty value. split drops trailing
     * empty strings, so "a=" also gives an empty value. "b=2&a&c=x=y" gives {a="", b="2", c=""}. A
     * later duplicate key overwrites the earlier one, and null gives an empty map.
     */
    public static TreeMap<String, String> parseQuery(final String query, final boolean decodeUrl) {
        final TreeMap<String, String> result = new TreeMap<>();
        if (query == null) {
            return result;
        }
        for (final String param : query.split("&")) {
            final String[] pair = param.split("=");
            if (pair.length == 2) {
                if (decodeUrl) {
                    result.put(urlDecode(pair[0]), urlDecode(pair[1]));
                }
                else {
                    result.put(pair[0], pair[1]);
                }
            }
            else if (!TextUtils.isEmpty(pair[0])) {
                if (decodeUrl) {
                    result.put(urlDecode(pair[0]), "");
                }
                else {
                    result.put(pair[0], "");
                }
            }
        }
        return result;
    }

    // Builds a JSON path such as $.items[2].name from the reader's scope stack
    public static String getJsonPath(final int stackSize, final int[] stack, final String[] pathNames, final int[] pathIndices) {
        final StringBuilder builder = StringUtils.newBuilder('$');
        for (int i = 0; i < stackSize; i++) {
            final int scope = stack[i];
            if (scope != 1 && scope != 2) {
                if (scope == 3 || scope == 4 || scope == 5) {
                    builder.append('.');
                    if (pathNames[i] != null) {
                        builder.append(pathNames[i]);
                    }
                }
            } else {
                builder.append('[');
                builder.append(pathIndices[i]);
                builder.append(']');
            }
        }
        return builder.toString();
    }

    // MurmurHash2 over the first length bytes of data
    public static int murmurHash(final byte[] data, final int length, final int seed) {
        int hash = seed ^ length;
        final int blocks = length / 4;
        for (int i = 0; i < blocks; i++) {
            final int offset = i * 4;
            final int k = ((data[offset + 0] & 0xff) + ((data[offset + 1] & 0xff) << 8) + ((data[offset + 2] & 0xff) << 16)
                    + ((data[offset + 3] & 0xff) << 24)) * 1540483477;
            hash = hash * 1540483477 ^ (k >>> 24 ^ k) * 1540483477;
        }
        final int remainder = length % 4;
        if (remainder != 1) {
            if (remainder != 2) {
                if (remainder == 3) {
                    hash ^= (data[(length & ~3) + 2] & 0xff) << 16;
                    hash ^= (data[(length & ~3) + 1] & 0xff) << 8;
                    hash = (data[length & ~3] & 0xff ^ hash) * 1540483477;
                }
            } else {
                hash ^= (data[(length & ~3) + 1] & 0xff) << 8;
                hash = (data[length & ~3] & 0xff ^ hash) * 1540483477;
            }
        } else {
            hash = (data[length & ~3] & 0xff ^ hash) * 1540483477;
        }
        final int mixed = (hash >>> 13 ^ hash) * 1540483477;
        return mixed ^ mixed >>> 15;
    }

    /**
     * Returns the value, or throws NullPointerException with the given message.
     */
    public static <T> T checkNotNull(final T value, final String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * Opens a newspaper from its info with a plain request and no completion callback.
     */
    public static void openNewspaper(final SleepTimerActivity activity, final NewspaperInfo newspaperInfo) {
        fetchNewspaperInfo(activity, new IssueOpener.IssueRequest(newspaperInfo), null);
    }

    /**
     * Opens an issue, downloading it first when needed. A library item that exists and is neither
     * removed nor expired is opened through openNewspaper. Otherwise the catalog is queried
     * asynchronously by title, and on the main thread an IssueOpener is configured from the
     * request and started. Nothing happens when the catalog has no such publication.
     */
    public static void fetchNewspaperInfo(final SleepTimerActivity activity, final IssueOpener.IssueRequest issueRequest, final Runnable onOpenRunnable) {
        final NewspaperInfo info = issueRequest.info;
        final LibraryItem item = PressApp.instance.getLibrary().findItemByNameAndDate(info.title, info.issueDate);
        if (item == null || item.removed || item.expired) {
            PressApp.instance.getCatalog().findFirstAsync(info.title).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(data -> {
                final Publication publication = data.v;
                if (publication == null) {
                    return;
                }
                if (info.issueDate == null) {
                    // Without a requested date, the publication's current date is used.
                    info.issueDate = publication.date;
                }
                final IssueOpener opener = PressApp.instance.createIssueOpener(activity);
                opener.issueTitle = publication.name;
                opener.newspaperInfo = issueRequest.info;
                // The opener's flags are copied one by one from the request's flags, paired as
                // written here.
                opener.offlineOnly = issueRequest.isSelected;
                opener.hideCovers = issueRequest.isDownloaded;
                opener.showPreview = issueRequest.isArchived;
                opener.fullscreen = issueRequest.isHidden;
                opener.isFavorite = issueRequest.isNew;
                opener.issueDate = info.issueDate;
                opener.service = PressApp.instance.getServiceStore().getService(info.region);
                // After loading, a selected issue is opened at once. If the request_user_info
                // preference is set, it is cleared, and the request-user-info screen is pushed
                // with a fade when the activity can handle results.
                opener.onResult = (loaded -> {
                    if (loaded && issueRequest.isSelected) {
                        openNewspaperArticle(activity, info, onOpenRunnable);
                    }
                    if (PressApp.instance.getUserSettings().prefs.getBoolean("request_user_info", false)) {
                        PressApp.instance.getUserSettings().setRequestUserInfo(false);
                        if (activity instanceof ActivityResultHandler) {
                            final Router router = ScreenNavigator.getCurrentRouter(activity);
                            final ScreenNavigator navigator = PressApp.instance.appSettings;
                            if (navigator == null) {
                                throw null;
                            }
                            final RequestUserInfoFragment fragment = new RequestUserInfoFragment(null);
                            final ControllerHolder controller = new ControllerHolder(fragment);
                            final RouterTransaction transaction = RouterTransaction.with(controller);
                            StringUtils.pushWithFade(navigator, true, transaction, router, transaction);
                        }
                    }
                });
                opener.loadAndOpen();
            });
        } else {
            openNewspaper(activity, info, item, onOpenRunnable);
        }
    }

    /**
     * Starts the intent only when some activity resolves it, which avoids
     * ActivityNotFoundException; returns whether it started.
     */
    public static boolean startActivitySafely(final Context context, final Intent intent) {
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /** Lets the parser fill BaseUrls from the get-base-urls answer under element. */
    public static void attachParser(BaseUrls.Parser parser, Element element) {
        parser.attach(element);
    }

    /**
     * Loads the base URLs. When online and not forced offline, it tries the reachable services in
     * order, or all services sorted by reachability when none is known to be reachable. It stops
     * at the first one that answers get-base-urls, saves a changed service URL to the database and
     * returns true. Otherwise, or when every service fails, the bundled
     * resources/get-base-urls.xml is parsed into the same parser. If a network attempt failed, its
     * last error is then thrown wrapped in a RuntimeException; offline, the method returns false.
     */
    public static boolean loadBaseUrls(final Context context, final boolean offline) {
        InputStream stream = null;
        Throwable error;
        if (!offline && AppUtils.isNetworkConnected()) {
            List list = PressApp.instance.getServiceReachability().getServices(true);
            if (list.isEmpty()) {
                final ServiceReachability reachability = PressApp.instance.getServiceReachability();
                list = new ArrayList<>(PressApp.instance.getServiceStore().getServices());
                reachability.sortByReachability(list, ServiceRegistry.getDefaultService());
            }
            error = null;
            for (Service service : (List<Service>) list) {
                try {
                    final HttpRequestHelper request = new HttpRequestHelper("get-base-urls", false, false);
                    request.checkService = false;
                    attachParser(BaseUrls.parser, request.responseElement);
                    request.sendWithDefaults(service);
                    final BaseUrls current = BaseUrls.current;
                    String serviceUrl;
                    if (current == null) {
                        serviceUrl = null;
                    } else {
                        serviceUrl = current.getServiceUrl();
                    }
                    // Only a non-empty URL that differs from the stored one is written back.
                    if (!TextUtils.isEmpty(serviceUrl) && !serviceUrl.equals(service.url)) {
                        service.url = serviceUrl;
                        updateServiceRecord(service);
                    }
                    return true;
                } catch (Throwable exception) {
                    error = exception;
                    error.printStackTrace();
                }
            }
        } else {
            error = null;
        }
        try {
            stream = context.getAssets().open("resources/get-base-urls.xml");
            final RootElement root = new RootElement("nd");
            attachParser(BaseUrls.parser, root.getChild("response"));
            Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Throwable exception) {}
        IoUtils.closeQuietly((Closeable) stream);
        if (error != null) {
            throw new RuntimeException(error);
        }
        return false;
    }

    /**
     * GET collections/ and unwrap items. Any error becomes the value from
     * EmptyJsonArrayFallback.instance, so subscribers get that instead of an error.
     */
    public static Single<JsonElement> getCollections(final Service service) {
        return new RestRequest(service, "collections/").get().map(element -> element.getAsJsonObject().get("items")).onErrorReturn(EmptyJsonArrayFallback.instance);
    }

    /**
     * POSTs a new collection with its name and its public flag.
     */
    public static Single<JsonElement> createCollection(final Service service, final String name, final boolean isPublic) {
        final RestRequest request = new RestRequest(service, "collections/");
        final JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("isPublic", isPublic);
        request.setBody(data);
        return request.post();
    }

    /**
     * PUTs the new name and public flag of an existing collection.
     */
    public static Single<JsonElement> updateCollection(final Service service, final String collectionId, final String name, final boolean isPublic) {
        final RestRequest request = new RestRequest(service, String.format("collections/%s/", collectionId));
        final JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("isPublic", isPublic);
        request.setBody(data);
        return request.put();
    }

    /**
     * PUTs the draft, serialised by Gson using its field names, to posts/{articleId}, and
     * completes when the answer arrives; the answer itself is discarded.
     */
    public static io.reactivex.Completable addArticlePost(final Service service, final ArticleDraft articleDraft) {
        final RestRequest request = new RestRequest(service, StringUtils.newBuilder("posts/").append(articleDraft.articleId).toString());
        request.body = new Gson().toJson(articleDraft);
        final Single single = request.put();
        if (single == null) {
            throw null;
        }
        return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(single);
    }

    /**
     * Once a service's user is known, crash reports name that user and the service.
     */
    public static void allocateGift(final long serviceId, final String userId) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(userId);
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("serviceId", serviceId);
    }

    /**
     * Allocates the campaign's gift with a POST, then redeems giftKey through GiftRequests.
     * andThen subscribes to the redeem only after the allocation completes, so a failed allocation
     * skips it. The redeem Completable itself is built when this method runs.
     */
    public static io.reactivex.Completable allocateGift(final String campaignId, final String giftKey) {
        final Single single = new RestRequest(ServiceRegistry.getDefaultService(), String.format("gifts/campaigns/%s/allocategift/", campaignId)).post();
        if (single == null) {
            throw null;
        }
        return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(single).andThen(new GiftRequests().redeem(ServiceRegistry.getDefaultService(), giftKey, true));
    }

    /** The image upload host (uploadImage); like the books hosts, a setting that a run can point at another server. */
    public static String IMAGE_UPLOAD_URL = "https://img.media-hub.example/upload/";

    /**
     * Uploads an image in three steps, all on the io scheduler. First a GET at the image server
     * with the content type returns a file identifier. Next the stream is posted as the multipart
     * field fileToUpload, with that identifier and the service's access token as headers, and the
     * answer gives a fileId. Finally the fileId is PUT as a form body, and the answer's id is
     * emitted. A failure in any step fails the Single.
     */
    public static Single<String> uploadImage(final Service service, final String articleId, final String contentType, final InputStream in, final HttpUpload.ProgressListener progressListener) {
        final RestRequest request = new RestRequest(service, articleId);
        ServiceSettings.getImageServerUrl();
        request.setBaseUrl(IMAGE_UPLOAD_URL);
        String contentTypeParam = contentType;
        if (contentType == null) {
            contentTypeParam = "";
        }
        request.queryBuilder.appendQueryParameter("contentType", contentTypeParam);
        return request.get().map(element -> element.getAsJsonObject().get("id").getAsString()).flatMap(identifier -> Single.fromCallable(() -> {
            HttpUpload uploader = null;
            JsonObject response;
            try {
                ServiceSettings.getImageServerUrl();
                final URL url = new URL(IMAGE_UPLOAD_URL + articleId);
                final HashMap<String, String> headers = new HashMap<>(2);
                headers.put("X-File-Identifier", identifier);
                headers.put("ND-Access-Token", getAuthToken(service));
                uploader = new HttpUpload(url, true, headers);
                // The part's file name is the id, then the current time in milliseconds, then
                // .jpg.
                uploader.write("fileToUpload", articleId + System.currentTimeMillis() + ".jpg", in, progressListener);
                final HttpURLConnection connection = uploader.connect();
                // A non-200 answer logs the error body and throws IOException; the catch
                // disconnects and rethrows it.
                if (connection.getResponseCode() != 200) {
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    final StringBuilder errorBody = new StringBuilder();
                    while (true) {
                        final String line = reader.readLine();
                        if (line == null) {
                            Logger.instance.error("ImageServerUploadService", errorBody.toString(), new Object[0]);
                            throw new IOException();
                        }
                        errorBody.append(line);
                    }
                }
                response = new JsonParser().parse(IoUtils.readToBuilder(connection.getInputStream()).toString()).getAsJsonObject();
            } catch (Throwable exception) {
                if (uploader != null) {
                    uploader.connection.disconnect();
                }
                throw exception;
            }
            uploader.connection.disconnect();
            return response.get("fileId").getAsString();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())).flatMap(identifier -> {
            final RestRequest request2 = new RestRequest(service, articleId);
            ServiceSettings.getImageServerUrl();
            request2.setBaseUrl(IMAGE_UPLOAD_URL);
            request2.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            // The form body is "=" followed by the identifier, that is an empty key with the id as
            // its value.
            request2.body = StringUtils.newBuilder("=", identifier);
            return request2.put().map(element -> element.getAsJsonObject().get("id").getAsString());
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Blocking change-user-subscription call. not-for-free is always sent, and the product id and
     * promo code only when given. The status text must start with OK in any case; otherwise an
     * exception with that text is thrown, and a missing status throws a generic message. Only a
     * success posts ServiceChangeEvent.
     */
    public static void changeSubscription(final String subscriptionProductId, final String promoCode, final Service service) throws Exception {
        final HttpRequestHelper request = new HttpRequestHelper("change-user-subscription", false, false);
        Bundle extraParams = StringUtils.newBundle("not-for-free", "1");
        if (subscriptionProductId != null) {
            extraParams.putString("subscription-product-id", subscriptionProductId);
        }
        if (promoCode != null) {
            extraParams.putString("promocode", promoCode);
        }
        // For this service kind, the device's advertising and vendor ids are sent too, and the
        // ForceUpdatingIds flag is cleared once used, so it goes with one request only.
        if (service.isPressDisplay()) {
            extraParams.putString("advertising-id", PressApp.instance.deviceInfo.cloudId);
            extraParams.putString("vendor-id", PressApp.instance.deviceInfo.androidId);
            SharedPreferences sharedPreferences = PressApp.instance.appContext.getSharedPreferences("BranchAnalytics", 0);
            if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                extraParams.putString("force-update-ids", "1");
                StringUtils.putBoolean(sharedPreferences, "ForceUpdatingIds", false);
            }
        }
        request.setExtraParams(extraParams);
        final Box<String> statusValue = new Box<>();
        request.responseElement.getChild("status").setEndTextElementListener(new TextValueListener(statusValue));
        request.performRequest(service, null, 30000);
        if (statusValue.value == null) {
            throw new Exception("Unable to change subscription");
        }
        if (!statusValue.value.toUpperCase().startsWith("OK")) {
            throw new Exception(statusValue.value);
        }
        final EventBus eventBus = EventBus.INSTANCE;
        eventBus.subject.post(new ServiceChangeEvent(service));
    }

    /**
     * HTTPS profile image URL at the requested size. For size ordinals 0 to 4 the normal-size
     * suffix is replaced by the mode's suffix, while ordinal 5 and a null mode keep the URL as it
     * is. A null user or URL gives null.
     */
    public static String getProfileImageUrl(final User userProfile, final UserUtils.AvatarSize mode) {
        String result = null;
        if (userProfile != null) {
            String imageUrl = userProfile.profileImageUrlHttps;
            if (imageUrl != null) {
                if (mode != null && imageUrl != null) {
                    switch (mode.ordinal()) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4: {
                            imageUrl = imageUrl.replace(UserUtils.AvatarSize.NORMAL.getSuffix(), mode.getSuffix());
                            break;
                        }
                        case 5: {}
                    }
                }
                result = imageUrl;
            }
        }
        return result;
    }

    /**
     * Absolute article image URL without a scale parameter.
     */
    public static String getArticleUrl(final Article2 article) {
        return buildImageUrl(article, 0, false);
    }

    /**
     * Returns an auth ticket for the service, cached under the request URL. forceRefresh skips
     * reading the cache, but the fresh ticket is still cached. The expiry comes from
     * expiration-date when the answer has one, and otherwise defaults to one hour from now.
     * Request errors are printed, and the result is then null or whatever text had been parsed;
     * only a non-empty ticket is cached.
     */
    public static synchronized String getAuthTicket(boolean forceRefresh, final Service service) {
        final Box<String> authTicketValue = new Box<>();
        final Box<Long> expirationDateValue = new Box<>(new Date().getTime() + 3600000L);
        final HttpRequestHelper request = new HttpRequestHelper("get-auth-ticket", false, false);
        final String key = request.buildRequestUrl(service);
        if (!forceRefresh) {
            final String storedAuthTicket = (String) HotspotEvent.cache.get(key);
            if (storedAuthTicket != null) {
                return storedAuthTicket;
            }
        }

        try {
            Element response = request.responseElement;
            Element ticketElement = response.getChild("auth-ticket");
            ticketElement.setEndTextElementListener(new TextFieldListener(authTicketValue));
            response.getChild("expiration-date").setEndTextElementListener(new DateTextListener(expirationDateValue));
            request.performRequest(service, null, 30000);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }

        if (authTicketValue.value != null && ((String) authTicketValue.value).length() > 0) {
            HotspotEvent.cache.put(key, (Long) expirationDateValue.value, authTicketValue.value);
        }

        return (String) authTicketValue.value;
    }

	/**
	 * Deletes files last modified before the timestamp, given in epoch milliseconds, and walks
	 * subdirectories recursively. Directories are kept even when emptied. A missing or unreadable
	 * directory is skipped.
	 */
	public static void deleteStaleFiles(File dir, long oldestTimestamp) {
		if (dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null && files.length != 0) {
				for (File file : files) {
					if (file.isDirectory()) {
						deleteStaleFiles(file, oldestTimestamp);
					} else if (file.lastModified() < oldestTimestamp) {
						IoUtils.delete(file);
					}
				}
			}
		}
	}

	/**
	 * GET v1/pagesets/{id}/directlink/. The answer carries the link under url, which is where
	 * createBookmarkLink reads it.
	 */
	public static Single<JsonElement> fetchDirectLink(String articleKey, Service service) {
		RestRequest jsonRequestHelper = new RestRequest(service, String.format("v1/pagesets/%s/directlink/", articleKey));
		return jsonRequestHelper.get();
	}

	/**
	 * The issue of an article answer (articles/GetArticleInfo), for buying it: the publication id
	 * and the date of the answer's issue. An answer without an article or issue gives a purchase
	 * with no publication id.
	 */
	public static app.core.model.IssuePurchase parseArticleInfo(JsonElement json) throws Exception {
		app.core.model.IssuePurchase purchase = new app.core.model.IssuePurchase();
		Article article = parseArticle(json.getAsJsonObject());
		if (article != null && article.issue != null) {
			purchase.publicationId = article.issue.year;
			purchase.issueDate = article.issue.date;
		}
		return purchase;
	}

	/**
	 * Parses one article from either of two JSON shapes. An object with an Id member uses the
	 * capitalised format, where Blocks, Rate, the vote counts, PostsCount and SimilarsCount are
	 * required and their absence throws. Any other object uses the lower-case format, where every
	 * field is optional and defaults apply. Both formats fill text blocks, images linked back to
	 * the article, videos, tags and links.
	 */
	public static Article parseArticle(JsonObject responseObject) {
		if (responseObject.has("Id")) {
			Article article = new Article();
			article.id = responseObject.get("Id").getAsString();
			article.articleId = responseObject.get("ArticleId").getAsString();

			if (responseObject.has("ArticleType")) {
				article.simpleLayout = responseObject.get("ArticleType").getAsInt() == 1;
			}

			JsonElement jsonTitle = responseObject.get("Title");
			if (jsonTitle != null && !jsonTitle.isJsonNull()) {
				article.title = new TextBlock(jsonTitle);
			}
			JsonElement jsonByline = responseObject.get("Byline");
			if (jsonByline != null && !jsonByline.isJsonNull()) {
				article.byline = new TextBlock(jsonByline);
			}

			JsonElement jsonUid = responseObject.get("Uid");
			if (jsonUid != null && !jsonUid.isJsonNull()) {
				article.uid = jsonUid.getAsString();

			}

			JsonElement jsonIssue = responseObject.get("Issue");
			if (jsonIssue != null && !jsonIssue.isJsonNull()) {
				article.issue = Issue.parse(jsonIssue.getAsJsonObject());
			}

			// A missing Blocks member makes isJsonArray fail with a NullPointerException; a
			// non-array member throws the RuntimeException below.
			article.blocks = new ArrayList<>();
			JsonElement blocksElem = responseObject.get("Blocks");
			if (blocksElem.isJsonArray()) {
				JsonArray blocks = blocksElem.getAsJsonArray();
				for (JsonElement b : blocks) {
					article.blocks.add(new TextBlock(b));
				}
			} else {
				throw new RuntimeException("Article without text not supported!");
			}

			JsonElement videosElem = responseObject.get("Videos");
			if (videosElem != null && videosElem.isJsonArray()) {
				JsonArray videos = videosElem.getAsJsonArray();
				// videos and videoItems are filled in parallel, with one VideoItem wrapping each
				// Thumbnail.
				article.videos = new ArrayList<>(videos.size());
				article.videoItems = new ArrayList<>(videos.size());
				for (JsonElement v : videos) {
					Thumbnail t = new Thumbnail(v.getAsJsonObject());
					article.videos.add(t);
					article.videoItems.add(new VideoItem(t));
				}
			}

			JsonElement imagesElem = responseObject.get("Images");
			if (imagesElem != null && imagesElem.isJsonArray()) {
				for (JsonElement imageElem : imagesElem.getAsJsonArray()) {
					Article2 image = Article2.ArticleParser.parse(imageElem.getAsJsonObject());
					// Each image keeps a back-reference to its article through issue.
					image.issue = article;
					article.images.add(image);

				}
			}

			JsonElement jsonSubtitle = responseObject.get("Subtitle");
			if (jsonSubtitle != null && !jsonSubtitle.isJsonNull()) {
				article.subtitle = new TextBlock(jsonSubtitle);
			}
			JsonElement jsonAnnotation = responseObject.get("Annotation");
			if (jsonAnnotation != null && !jsonAnnotation.isJsonNull()) {
				article.annotation = new TextBlock(jsonAnnotation);
			}

			JsonElement relatedElem = responseObject.get("Related");
			if (relatedElem != null && !relatedElem.isJsonNull() && relatedElem.isJsonArray()) {
				JsonArray relatedArray = relatedElem.getAsJsonArray();
				if (relatedArray.size() > 0) {
					article.relatedSummaries = new ArrayList<>();
					// In this format relatedArticles is created empty, and only relatedSummaries
					// is filled.
					article.relatedArticles = new ArrayList<>();
					for (int i = 0; i < relatedArray.size(); ++i) {
						JsonObject relatedObj = relatedArray.get(i).getAsJsonObject();
						IssueSummary issueSummary = new IssueSummary(relatedObj);
						article.relatedSummaries.add(issueSummary);
					}
				}
			}


			JsonElement socialInfoElem = responseObject.get("SocialInfo");
			if (socialInfoElem != null && socialInfoElem.isJsonObject()) {
				JsonObject socialInfoObj = socialInfoElem.getAsJsonObject();
				JsonElement bookmarksJson = socialInfoObj.get("Bookmarks");
				if (bookmarksJson != null && bookmarksJson.isJsonArray()) {
					JsonArray bookmarks = bookmarksJson.getAsJsonArray();

					article.bookmarkLabels = new HashSet<>(bookmarks.size());
					for (int i = 0; i < bookmarks.size(); ++i) {
						JsonElement labels = bookmarks.get(i).getAsJsonObject().get("Labels");
						// Only the first label of each bookmark is kept, and the set drops
						// repeated names.
						if (labels != null && labels.isJsonArray() && labels.getAsJsonArray().size() > 0) {
							JsonObject labelJson = labels.getAsJsonArray().get(0).getAsJsonObject();
							article.bookmarkLabels.add(labelJson.get("Name").getAsString());
						}
					}
				}

			}
			// These counters are required in this format; getAsDouble or getAsInt runs on the null
			// that get returns for a missing key and throws.
			article.rate = responseObject.get("Rate").getAsDouble();
			article.dislikeCount = responseObject.get("HateItVotes").getAsInt();
			article.likeCount = responseObject.get("LikeItVotes").getAsInt();
			article.userVote = responseObject.get("CurrentUserVote").getAsInt();
			article.commentCount = responseObject.get("PostsCount").getAsInt();
			if (responseObject.has("BookmarkId") && !responseObject.get("BookmarkId").isJsonNull())
				article.bookmarkId = responseObject.get("BookmarkId").getAsString();

			JsonElement pageJson = responseObject.get("PageName");
			if (pageJson != null && !pageJson.isJsonNull()) {
				article.page = new Page();
				article.page.label = pageJson.getAsString();
				// The page number comes from Page, or else from PageNumber; the section comes from
				// Section, or else from SectionName.
				if (responseObject.has("Page")) {
					article.page.number = responseObject.get("Page").getAsInt();
				} else if (responseObject.has("PageNumber")) {
					article.page.number = responseObject.get("PageNumber").getAsInt();
				}
				if (responseObject.has("Section"))
					article.page.section = responseObject.get("Section").getAsString();
				else if (responseObject.has("SectionName")) {
					article.page.section = responseObject.get("SectionName").getAsString();
				}
			}
			if (responseObject.has("ContinuedFromPage") && responseObject.get("ContinuedFromPage").getAsInt() > 0) {
				article.continuedFromPage = new Page();
				article.continuedFromPage.number = responseObject.get("ContinuedFromPage").getAsInt();
				article.continuedFromPage.label = responseObject.get("ContinuedFromPageName").getAsString();
			}
			// originalLanguage starts as Language and is replaced when OriginalLanguage is
			// present.
			if (responseObject.has("Language") && responseObject.get("Language").isJsonPrimitive()) {
				article.language = responseObject.get("Language").getAsString();
				article.originalLanguage = article.language;
			}
			if (responseObject.has("OriginalLanguage") && responseObject.get("OriginalLanguage").isJsonPrimitive()) {
				article.originalLanguage = responseObject.get("OriginalLanguage").getAsString();
			}

			if (responseObject.has("Source")) {
				Gson gson = new Gson();
				article.source = gson.fromJson(responseObject.get("Source"), ArticleSource.class);
			}

			// Comments are read from Comment.Posts; a Comment without Posts leaves comments unset.
			if (responseObject.has("Comment") && !responseObject.get("Comment").isJsonNull()) {
				JsonArray postsArray = responseObject.getAsJsonObject("Comment").getAsJsonArray("Posts");
				if (postsArray != null) {
					article.comments = new ArrayList<>(postsArray.size());
					for (JsonElement post : postsArray) {
						article.comments.add(new Comment(post.getAsJsonObject()));
					}
				}
			}
			if (responseObject.has("AnalyticProfiles") && !responseObject.get("AnalyticProfiles").isJsonNull()) {
				JsonArray profilesArray = responseObject.getAsJsonArray("AnalyticProfiles");
				article.analyticProfiles = new ArrayList<>(profilesArray.size());
				for (JsonElement profile : profilesArray) {
					article.analyticProfiles.add(AppUtils.parseTracker(profile.getAsJsonObject()));
				}
			}
			article.similarsCount = responseObject.get("SimilarsCount").getAsInt();
			parseWeightedTags(responseObject, "Classification.Tags", article);
			parseLinks(responseObject, "Links", article);
			return article;
		}

		// Lower-case format: id, articleId and uid all take the id value.
		Article article = new Article();
		article.articleId = article.id = article.uid = getStringOrDefault(responseObject, "id", null);
		String title = getStringOrDefault(responseObject, "title", null);
		if (title != null) {
			article.title = new TextBlock(title);
		}
		String byline = getStringOrDefault(responseObject, "author", null);
		if (byline != null) {
			article.byline = new TextBlock(byline);
		}
		String subtitle = getStringOrDefault(responseObject, "subtitle", null);
		if (subtitle != null) {
			article.subtitle = new TextBlock(subtitle);
		}
		JsonObject issue = getJsonObject(responseObject, "issue");
		if (issue != null) {
			article.issue = Issue.parse(issue);
		}

		JsonObject publication = getJsonObject(responseObject, "publication");
		if (publication != null) {
			ArticleSource source = null;
			JsonObject author = getJsonObject(publication, "author");
			if (author != null) {
				String name = getStringOrDefault(author, "name", null);
				String profileId = getStringOrDefault(author, "profileId", null);
				String imageId = getStringOrDefault(author, "imageId", null);
				source = new ArticleSource();
				source.channelId = profileId;
				source.creatorName = name;
				source.iconUrl = Article2.appendRegionKey(Article2.getServiceBaseUrl(), imageId);
				String date = getStringOrDefault(publication, "date", null);
				if (date != null) {
					try {
						source.created = parseIsoDate(date);
					} catch (Exception e) {
						// ignore
					}
				}
			}
			article.source = source;
		}

		// Images are indexed by id so that the image paragraphs below can attach captions to them.
		Map<String, Article2> imagesMap = new HashMap<>();
		JsonArray images = getJsonArray(responseObject, "images");
		if (images != null) {
			for (JsonElement imageObj : images) {
				String imageId = getStringOrDefault(imageObj, "id", null);
				Article2 image = Article2.ArticleParser.parse(imageObj.getAsJsonObject());
				image.issue = article;
				article.images.add(image);
				imagesMap.put(imageId, image);
			}
		}

		article.blocks = new ArrayList<>();
		article.videos = new ArrayList<>();
		article.videoItems = new ArrayList<>();
		JsonArray paragraphs = getJsonArray(responseObject, "paragraphs");
		String shortContent = getStringOrDefault(responseObject, "shortContent", null);
		if (paragraphs != null) {
			for (JsonElement paragraph : paragraphs) {
				String type = getStringOrDefault(paragraph, "type", null);
				// Only text and title paragraphs become blocks. Image paragraphs set the caption
				// of a known image, and other types are ignored.
				if ("text".equals(type) || "title".equals(type)) {
					article.blocks.add(new TextBlock(paragraph));
				} else if ("image".equals(type)) {
					String imageId = getStringOrDefault(paragraph, "imageId", null);
					if (imageId != null) {
						Article2 image = imagesMap.get(imageId);
						String caption = getStringOrDefault(paragraph, "caption", null);
						if (image != null && caption != null) {
							image.caption = new TextBlock(caption);
						}
					}
				}
			}
		} else if (shortContent != null) {
			article.blocks.add(new TextBlock(shortContent));
		}

		// simpleLayout is true exactly when there were no paragraphs.
		article.simpleLayout = paragraphs == null;
		JsonArray videos = getJsonArray(responseObject, "videos");
		if (videos != null) {
			for (JsonElement v : videos) {
				Thumbnail t = new Thumbnail(v.getAsJsonObject());
				article.videos.add(t);
				article.videoItems.add(new VideoItem(t));
			}
		}

		JsonArray related = getJsonArray(responseObject, "related");
		if (related != null && related.size() > 0) {
			article.relatedSummaries = new ArrayList<>();
			article.relatedArticles = new ArrayList<>();
			for (int i = 0; i < related.size(); ++i) {
				JsonObject relatedObj = related.get(i).getAsJsonObject();
				// Related articles are parsed recursively with this same method.
				Article subArticle = parseArticle(relatedObj);
				article.relatedArticles.add(subArticle);
			}
		}

		JsonElement rate = getNestedElement(responseObject, "rate");
		article.rate = rate != null ? rate.getAsDouble() : 0.0;

		JsonObject votes = getJsonObject(responseObject, "votes");
		if (votes != null) {
			article.dislikeCount = getIntOrDefault(votes, "dislikes", 0);
			article.likeCount = getIntOrDefault(votes, "likes", 0);
			article.userVote = getIntOrDefault(votes, "userVote", 0);
		}

		article.commentCount = getIntOrDefault(responseObject, "comments.count", 0);

		// The page comes from the issue's page object. getJsonObject returns null when issue is
		// null, so a missing issue leaves the page unset.
		JsonObject pageObj = getJsonObject(issue, "page");
		if (pageObj != null) {
			article.page = new Page();
			article.page.label = getStringOrDefault(pageObj, "name", null);
			article.page.number = getIntOrDefault(pageObj, "number", 0);
		}

		article.language = getStringOrDefault(responseObject, "language", null);
		article.originalLanguage = getStringOrDefault(responseObject, "originalLanguage", article.language);

		JsonArray profilesArray = getJsonArray(responseObject, "analyticProfiles");
		if (profilesArray != null) {
			article.analyticProfiles = new ArrayList<>(profilesArray.size());
			for (JsonElement profile : profilesArray) {
				article.analyticProfiles.add(AppUtils.parseTracker(profile.getAsJsonObject()));
			}
		}
		article.similarsCount = getIntOrDefault(responseObject, "similars.count", 0);
		parseWeightedTags(responseObject, "classification.tags", article);
		parseLinks(responseObject, "links", article);

		// An issue without a language takes the article's originalLanguage.
		if (article.issue != null && article.issue.language == null) {
			// fall back to the article's original language
			if (article.originalLanguage != null) {
				article.issue.language = article.originalLanguage;
			}
		}
		// access defaults to 2 when absent.
		article.accessType = getIntOrDefault(responseObject, "access", 2);

		return article;
	}

	/**
	 * Adds delta without passing Long.MAX_VALUE and returns the value from before the add. With 5
	 * and delta 3 it stores 8 and returns 5. Once the value is Long.MAX_VALUE it stays there, and
	 * that value is returned. The loop retries when another thread changes the value first.
	 */
	public static long addClamped(final AtomicLong atomic, final long delta) {
		long prev;
		do {
			prev = atomic.get();
			if (prev == Long.MAX_VALUE) {
				return Long.MAX_VALUE;
			}
		} while (!atomic.compareAndSet(prev, saturatedAdd(prev, delta)));
		return prev;
	}

	/**
	 * Row values for an offline action. The first three columns are the ones queryOfflineAction
	 * matches on, and action_data holds the data's string form.
	 */
	public static ContentValues buildActionValues(Service service, OfflineAction offlineAction) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("service_id", service.serviceId);
		contentValues.put("action_type", offlineAction.getActionType());
		contentValues.put("action_on_item", offlineAction.getActionOnItem());
		contentValues.put("action_data", offlineAction.data.toString());

		return contentValues;
	}
	/**
	 * POSTs the opinion id to the follow or the unfollow endpoint, chosen by followed, and maps
	 * the answer through ElementApplier for the same opinion.
	 */
	public static Single<Opinion> setOpinionFollowed(Opinion opinion, boolean followed) {
		RestRequest jsonRequestHelper;
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("OpinionId", Long.valueOf(opinion.id));
		jsonRequestHelper = new RestRequest(ServiceRegistry.getDefaultService(), followed ? "Opinions/FollowOpinionAsync" : "Opinions/UnFollowOpinionAsync");
		jsonRequestHelper.setBody(jsonObject);
		return jsonRequestHelper.post().map(new ElementApplier(opinion));
	}

	/**
	 * Copies the follower count and the reader's follow state of a follow answer into the
	 * opinion; a key the answer lacks leaves that field as it was.
	 */
	public static void applyOpinionInfo(app.opinion.Opinion opinion, JsonElement element) {
		JsonObject json = element.getAsJsonObject();
		JsonElement count = json.get("NumberOfFollowers");
		if (count != null && !count.isJsonNull()) {
			opinion.count = count.getAsInt();
		}
		JsonElement followed = json.get("FollowedByCurrentUser");
		if (followed != null && !followed.isJsonNull()) {
			opinion.followed = followed.getAsBoolean();
		}
	}

	/**
	 * Builds a NewspaperInfo from the issue response, with the issue id as title and the service
	 * host as region (null without a service), and opens it. trial and the flag are passed on as
	 * openNewspaperInfo's isSelected and isArchived.
	 */
	public static final void fillNewspaperInfo(SleepTimerActivity activity, GetIssuesResponse issue, boolean emmEnabled) {

		NewspaperInfo info = new NewspaperInfo();
		info.title = issue.getIssueId();
		info.issueDate = issue.getDate();
		Service issueService = issue.service;
		info.region = issueService != null ? issueService.host : null;

		openNewspaperInfo(activity, info, issue.trial, emmEnabled);
	}


	/**
	 * Serialises an article into the capitalised JSON shape used by the article view. Blocks hold
	 * the text of this article and its continuations in order. StartBlockIdx is the index of this
	 * article's first block, and CurrentTextLength counts only this article's characters. Images
	 * get a URL built from baseUrlActionForPhoto, or their own URL when there is no base URL and
	 * images may load. The method blocks on the service-settings and analytics-profile lookups. A
	 * JSONException stops the build, and the partly filled object is returned.
	 */
	@SuppressLint("StringFormatInvalid")
	public static JSONObject articleToJson(Article article, String baseUrlActionForPhoto) {
		JSONObject mainObj = new JSONObject();
		JSONArray blocksAray = new JSONArray();
		JSONArray imagesArray = new JSONArray();
		int startBlockIdx = 0;
		int startBlockIdxCandidate = 0;
		int charCount = 0;
		try {
			mainObj.put("Uid", article.uid);
			mainObj.put("Id", article.getId());
			mainObj.put("ArticleId", article.getArticleId());
			if (article.byline != null)
				mainObj.put("Byline", article.byline.text);
			if (article.subtitle != null)
				mainObj.put("Subtitle", article.subtitle.text);
			if (article.copyright != null)
				mainObj.put("Copyright", article.copyright.text);
			if (article.annotation != null)
				mainObj.put("Annotation", article.annotation.text);
			mainObj.put("Rate", article.rate);
			mainObj.put("PostsCount", article.commentCount);
			mainObj.put("LikeItVotes", article.likeCount);
			mainObj.put("HateItVotes", article.dislikeCount);
			mainObj.put("CurrentUserVote", article.userVote);
			mainObj.put("BookmarkId", article.bookmarkId);
			mainObj.put("Page", article.page.number);
			mainObj.put("PageName", article.page.label);
			mainObj.put("Section", article.page.section);
			mainObj.put("Language", article.issue.language);
			mainObj.put("OriginalLanguage", article.issue.language);
			mainObj.put("isDetailed", 1);

			JSONObject issue = new JSONObject();
			issue.put("Id", article.issue.id);
			issue.put("isRadioAvailable", article.issue.getRecord().hasAudio() ? 1 : 0);
			issue.put("mid", article.issue.getRecord().getLibraryId());
			issue.put("Title", article.issue.title);
			mainObj.put("Issue", issue);

			if (article.getTitle().text != null) {
				mainObj.put("Title", article.getTitle().text);
			} else {
				mainObj.put("Title", "");
			}


			// startBlockIdxCandidate counts the blocks emitted so far, so when an earlier part has
			// 3 blocks, this article's StartBlockIdx becomes 3. The 0 check keeps the first match.
			for (Article a : article.getArticles(true, true)) {
				if (a.getId().equals(article.getId()) && startBlockIdx == 0)
					startBlockIdx = startBlockIdxCandidate;
				for (String block : a.getTextBlocks(false, false, true)) {
					blocksAray.put(block);
					if (a.getId().equals(article.getId())) {
						charCount += block.length();
					}
					startBlockIdxCandidate++;
				}
			}

			if (PressApp.instance.getAppConfiguration().articles.showCopyright) {
				blocksAray.put(String.format(PressApp.instance.appContext.getResources().getString(StringResourceIds.rss_copyright), Calendar.getInstance().get(Calendar.YEAR)));
			}
			mainObj.put("Blocks", blocksAray);

			//Avoid counting Current Page Length lower than 10 characters
			if (charCount < 10) {
				charCount = 0;
			}
			mainObj.put("CurrentTextLength", charCount);

			mainObj.put("StartBlockIdx", startBlockIdx);

			if (article.fromCrossLinkArticle != null && article.fromCrossLinkArticle.getIssue() != null && article.fromCrossLinkArticle.getIssue().page != null) {
				Page fromPage = article.fromCrossLinkArticle.getIssue().page;
				mainObj.put("ContinuedFromPage", fromPage.number);
				mainObj.put("ContinuedFromPageName", fromPage.label);
			}

			String photoUrl = null;
			// A photo URL from the service settings is fetched only when no base action URL was
			// passed, and images then need it to be non-empty.
			if (TextUtils.isEmpty(baseUrlActionForPhoto)) {
				Service service = ServiceRegistry.getDefaultService();
				if (service != null) {
					photoUrl = ServiceSettings.getSettings(service).blockingGet();
				}
			}

			List<Article2> articleImages = article.getImages();
			for (int i = 0; i < articleImages.size(); i++) {
				Article2 img = articleImages.get(i);
				if (img.rect != null) {

					JSONObject image = new JSONObject();

					if (!TextUtils.isEmpty(baseUrlActionForPhoto)) {
						String articleIdValue = img.issue.getId();
						String regGuidValue = String.valueOf(img.regionGuid);
						String photoStringUrl = String.format("artId=%s&regid=%s", articleIdValue,
								regGuidValue);
						String constructImageUrl = baseUrlActionForPhoto + "?" + photoStringUrl;
						image.put("Url", constructImageUrl);
					} else {
						if (AppUtils.isNetworkConnected() && !PressApp.instance.getAppConfiguration().articles.imagesDisabled && !TextUtils.isEmpty(photoUrl)) {
							image.put("Url", img.getUrl());
						} else {
							continue;
						}
					}
					// Id is the 1-based position in the article's full image list, so images
					// without a region, or skipped for lack of a URL, leave gaps in the numbering.
					image.put("Id", i + 1);
					image.put("Width", img.rect.width);
					image.put("Height", img.rect.height);
					image.put("Text", img.caption != null ? img.caption.text : "");
					image.put("Byline", img.byline != null ? img.byline.text : "");
					imagesArray.put(image);
				}
			}

			mainObj.put("Images", imagesArray);

			JSONArray tagsArray = new JSONArray();
			for (int index = 0; index < article.tags.size(); index++) {
				ArticleTag tag = article.tags.get(index);
				JSONObject tagObj = new JSONObject();
				tagObj.put("id", tag.id);
				tagObj.put("displayName", tag.name);
				tagObj.put("weight", tag.weight);
				tagsArray.put(tagObj);
			}
			JSONObject classificationObject = new JSONObject();
			classificationObject.put("Tags", tagsArray);
			mainObj.put("Classification", classificationObject);

			try {
				if (PressApp.instance.getAnalyticsConfig().isEnabled()) {
					AnalyticsSender a = PressApp.instance.getAnalyticsSender();
					// blockingGet waits for the analytics repository. Any failure there is
					// dropped, and AnalyticProfiles is left out.
					List<AnalyticProfile> ar = a.repository.fetchIssueProfiles(article.issue).blockingGet();
					if (!ar.isEmpty()) {
						JSONArray profilesJsonArray = new JSONArray();
						for (AnalyticProfile profile : ar) {
							profilesJsonArray.put(toTrackerJson(profile));
						}
						if (profilesJsonArray.length() > 0) {
							mainObj.put("AnalyticProfiles", profilesJsonArray);
						}
					}
				}
			} catch (Exception e) {
				// analytics profiles are optional
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainObj;
	}

    /**
     * Copies the follower count and follow state from the answer's Opinion member into profile and
     * returns it; a missing Opinion or either key throws.
     */
    public static OpinionProfile parseOpinionProfile(OpinionProfile profile, JsonElement element) throws Exception {
        JsonObject json = element.getAsJsonObject();
        profile.followersCount = json.getAsJsonObject("Opinion").get("NumberOfFollowers").getAsInt();
        if (json.has("Deleted")) {
            json.get("Deleted").getAsBoolean();
        }
        profile.followedByCurrentUser = json.getAsJsonObject("Opinion").get("FollowedByCurrentUser").getAsBoolean();
        return profile;
    }

    /**
     * Reads the _data column of the first row returned by a content URI query, or null when
     * nothing matches. The finally block closes the cursor on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Kotlin default-argument form: bit 2 of mask means message was not given, so null is passed.
     * Mask 2 therefore shows loading without a message.
     */
    public static void bindLoadingStatusWithDefault(Resource self, LoadingStatusView view, String message, int mask) {
        bindLoadingStatus(self, view, (mask & 2) != 0 ? null : message);
    }

    /**
     * Sets the collections an article belongs to. A non-empty set is PUT as
     * {"collections":[{"id":...}]}, and an empty or null set removes all collections through
     * postCollectionChanged.
     */
    public static Completable addArticleToCollections(Service service, final String articleId, Set<String> collections) {
        if (collections != null && !collections.isEmpty()) {
            RestRequest bookmark = new RestRequest(service, String.format("v1/articles/%s/collections/", articleId));
            bookmark.setBody(buildCollectionsJson(collections));
            return Completable.fromSingle(bookmark.put());
        } else {
            return postCollectionChanged(service, articleId);
        }
    }

    /**
     * Picks one view state per resource, checked in this order. Any data shows the content, so a
     * loading resource that already has data keeps it visible. Next, loading shows the message,
     * and an error shows its text with a retry option when allowed. Anything else shows the
     * content. A null view is ignored.
     */
    public static final <T> void bindLoadingStatus(Resource<T> self, LoadingStatusView view, String message) {
        if (view == null) {
            return;
        }
        if (self.data() != null) {
            view.showContent();
        } else if (AppUtils.isLoading(self)) {
            view.showLoading(message);
        } else if (self instanceof Resource.Error) {
            Resource.Error error = (Resource.Error) self;
            view.showMessage(error.getMessage(), error.getCanTryAgain());
        } else {
            view.showContent();
        }
    }

    /**
     * PUTs the user info's email to the current account and completes without a value.
     */
    public static Completable updateEmail(Service service, UserInfo userInfo) {
        RestRequest req = new RestRequest(service, "v1/accounts/current/email");
        final JsonObject data = new JsonObject();
        data.addProperty("email", userInfo.email);
        req.setBody(data);
        return Completable.fromSingle(req.put());
    }

    /**
     * A loaded but empty collection shows noDataMessage, without a retry option, when one is
     * given; every other state goes to bindLoadingStatus.
     */
    public static final <T extends Collection<?>> void bindCollectionLoadingStatus(Resource<T> self, LoadingStatusView view,
                                                                                   String loadingMessage, String noDataMessage) {
        if (view == null) {
            return;
        }
        Collection<?> data;
        boolean isEmpty = self instanceof Resource.Loaded && (data = self.data()) != null && data.isEmpty();
        if (isEmpty && noDataMessage != null) {
            view.showMessage(noDataMessage, false);
        } else {
            bindLoadingStatus(self, view, loadingMessage);
        }
    }

    /**
     * Throws IllegalStateException naming the class, as in "java.lang.String must be set", when
     * the value is null.
     */
    public static <T> void checkNotNull(T value, Class<T> c) {
        if (value == null) {
            throw new IllegalStateException(c.getCanonicalName() + " must be set");
        }
    }

    /**
     * GET pagesmetadata for an issue, with the page numbers joined by commas: pages 1, 2 and 5
     * give "1,2,5", and no pages give an empty value.
     */
    public static Single<JsonElement> getPagesMetadata(Service service, String issue, int... pages) {
        final StringBuilder pagesParam = new StringBuilder();
        boolean first = true;
        for (int p : pages) {
            if (!first) {
                pagesParam.append(",");
            } else {
                first = false;
            }
            pagesParam.append(p);
        }
        RestRequest profile = new RestRequest(service, "pagesmetadata");
        profile.uriBuilder.appendQueryParameter("issue", issue == null ? "" : issue);
        String pagesValue = pagesParam.toString();
        profile.uriBuilder.appendQueryParameter("pagenumbers", pagesValue != null ? pagesValue : "");
        return profile.get();
    }

    /**
     * DELETEs all collections of an article, and posts an ArticleIdEvent for it only after the
     * request completes.
     */
    public static Completable postCollectionChanged(Service service, final String articleId) {
        return Completable.fromSingle(new RestRequest(service, String.format("v1/articles/%s/collections/", articleId)).delete())
                .doOnComplete(() -> {
                    EventBus eventBus = EventBus.INSTANCE;
                    ArticleIdEvent event = new ArticleIdEvent(articleId);
                    eventBus.publisher.post(event);
                });
    }

    /**
     * Registers SAX listeners that fill resource entries from a service list. Each service element
     * selects the entry matching its name, sets that entry's remote version (empty when absent)
     * and clears its URLs. Each non-empty url child is then appended to the selected entry. The
     * Box holds the current entry between callbacks, which relies on SAX delivering a service's
     * start before its url children. Unknown names select null, and their URLs are dropped.
     */
    public static void addServiceListeners(Map<String, ResourceEntry> services, Element element) {
        // the service element currently being parsed
        Box<ResourceEntry> current = new Box<>();
        element.getChild("service").setStartElementListener(attributes -> {
            String name = attributes.getValue("name");
            String version = attributes.getValue("version");
            ResourceEntry config = services.get(name);
            current.value = config;
            if (config != null) {
                config.remoteVersion = version == null ? "" : version;
                current.value.clearUrls();
            }
        });
        element.getChild("service").getChild("url").setEndTextElementListener(url -> {
            if (!TextUtils.isEmpty(url)) {
                ResourceEntry config = current.value;
                if (config != null) {
                    config.addUrl(url);
                }
            }
        });
    }

    /**
     * GETs a page of the profile's feed with direction 1 and the paging token, page size and
     * bookmark id; null strings are sent as empty values. authenticated follows signed.
     */
    public static Single<JsonElement> getSocialFeed(String profileName, String bookmarkId, boolean signed, String token, int pageSize) {
        RestRequest feedRequest = new RestRequest(ServiceRegistry.getDefaultService(),
                new StringBuilder("social/profiles/").append(URLEncoder.encode(profileName)).append("/feed").toString());
        feedRequest.uriBuilder.appendQueryParameter("direction", "1");
        feedRequest.uriBuilder.appendQueryParameter("token", token == null ? "" : token);
        String pageSizeValue = String.valueOf(pageSize);
        feedRequest.uriBuilder.appendQueryParameter("pageSize", pageSizeValue == null ? "" : pageSizeValue);
        feedRequest.uriBuilder.appendQueryParameter("bookmarkId", bookmarkId == null ? "" : bookmarkId);
        feedRequest.authenticated = signed;
        return feedRequest.get();
    }

    /**
     * Asks for Wi-Fi confirmation before opening an issue that is not downloaded yet, when the
     * activity is alive, mobile data is allowed and the item has not been confirmed;
     * OpenIssueRunnable continues afterwards. In all other cases the issue opens directly.
     */
    public static void openNewspaper(SleepTimerActivity activity, NewspaperInfo info, LibraryItem item, Runnable completedRunnable) {
        if (!item.isDownloaded() && activity != null && !activity.isFinishing() && AppUtils.isMobileDataAllowed() && !item.wifiConfirmed) {
            activity.checkWifiBeforeDownload(new OpenIssueRunnable(activity, info, completedRunnable), item);
        } else {
            openNewspaperArticle(activity, info, completedRunnable);
        }
    }

    /**
     * GET articles/GetItems for the ids, each followed by a comma, so a and b give "a,b,". The
     * other parameters are fixed except viewType, and queryParams are added last.
     */
    public static Single<JsonElement> getArticleItems(Service service, Collection<String> articleIds, String viewType, Map<String, String> queryParams) {
        final StringBuilder ids = new StringBuilder();
        for (String article : articleIds) {
            ids.append(article);
            ids.append(",");
        }
        RestRequest itemsRequest = new RestRequest(service, "articles/GetItems");
        String idsValue = ids.toString();
        itemsRequest.uriBuilder.appendQueryParameter("articles", idsValue == null ? "" : idsValue);
        itemsRequest.uriBuilder.appendQueryParameter("pages", "");
        itemsRequest.uriBuilder.appendQueryParameter("options", "1");
        itemsRequest.uriBuilder.appendQueryParameter("comment", "LatestByAll");
        itemsRequest.uriBuilder.appendQueryParameter("viewType", viewType == null ? "" : viewType);
        if (queryParams != null) {
            for (String key : queryParams.keySet()) {
                itemsRequest.addQueryParam(key, queryParams.get(key));
            }
        }
        return itemsRequest.get();
    }

    /**
     * Builds Moshi's ParameterizedType with no owner; at least one type argument is required.
     */
    public static ParameterizedType newParameterizedType(Type rawType, Type... typeArguments) {
        if (typeArguments.length == 0) {
            throw new IllegalArgumentException("Missing type arguments for " + rawType);
        }
        return new Util.ParameterizedTypeImpl(null, rawType, typeArguments);
    }

    /** The relay's generated JSON adapters' name for newParameterizedType. */
    public static ParameterizedType parameterizedType(Type rawType, Type... typeArguments) {
        return newParameterizedType(rawType, typeArguments);
    }

    /**
     * Adds every element, using addAll directly for collections. Returns true when the target
     * changed, so adding only duplicates to a set can give false.
     */
    public static final <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) {
        if (elements instanceof Collection) {
            return collection.addAll((Collection) elements);
        }
        boolean changed = false;
        for (T element : elements) {
            if (collection.add(element)) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * PUTs the password change. An empty old or new password is left out of the body rather than
     * sent empty.
     */
    public static Completable changePassword(Service service, String oldPassword, String newPassword) {
        final JsonObject params = new JsonObject();
        if (!TextUtils.isEmpty(oldPassword)) {
            params.addProperty("currentPassword", oldPassword);
        }
        if (!TextUtils.isEmpty(newPassword)) {
            params.addProperty("newPassword", newPassword);
        }
        RestRequest changePassword = new RestRequest(service, "v1/accounts/current/password");
        changePassword.setBody(params);
        return Completable.fromSingle(changePassword.put());
    }

    /**
     * Wraps the throwable in Kotlin's Result.Failure, which throwOnFailure unwraps.
     */
    public static final Object toFailure(Throwable exception) {
        return new kotlin.Result.Failure(exception);
    }

    /** The account a registration created becomes the one in use. */
    public static Completable handleRegistrationResponse(Service service) {
        return Completable.fromAction(() -> PressApp.instance.getServiceManager().setCurrentService(service, true));
    }

    /** Before a form is checked and sent, the keyboard is put away. */
    public static void prepareSubmit(BaseDialogController controller) {
        controller.setKeyboardVisible(false);
    }

    public static RequestManager imageRequest(android.widget.ImageView view) {
        return glideWith(view);
    }

    /**
     * Glide request manager for the view, tied to the lifecycle of its fragment or activity.
     */
    public static RequestManager glideWith(View view) {
        return Glide.with(view);
    }

    /** The filter list's name for glideWith. */
    public static RequestManager getRequestManager(View view) {
        return glideWith(view);
    }

    /** The Glide request manager of the view's host; same as glideWith. */
    public static RequestManager getHolderFromView(View view) {
        return glideWith(view);
    }

    /**
     * Returns an image file in the common cache, named from the request URL. A non-empty cached
     * file is returned at once. Otherwise, when online, the image is downloaded to that file. Any
     * failure, including an invalid URL, is printed and null is returned.
     */
    @Deprecated
    public static File getCachedImageFile(Article2 image, int maxWidth, boolean rebuildUrl) {
        if (!TextUtils.isEmpty(image.getUrl())) {
            try {
                String imageUrl = buildImageUrl(image, maxWidth, rebuildUrl);
                URL url = new URL(imageUrl);
                File imgFile = new File(StorageHelper.getCacheSubdirectory("common"), ImageLoader.toFileName(url.toString()));

                if (imgFile.length() > 0) {
                    return imgFile;
                }

                if (AppUtils.isNetworkConnected() && HttpRequestHelper.downloadFile(ServiceRegistry.getDefaultService(), imageUrl, imgFile)) {
                    return imgFile;
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Finds or renders an image region at the given pixel size, reusing an existing non-empty
     * render. With PDF support, the region, trimmed by 2 units on each side, is rendered straight
     * from the page. Otherwise the cached download is tried, and finally getArticleImageFile at
     * width 400. Errors, or a missing article, issue or record, fall back to the cached download.
     */
    @Deprecated
    public static File getPageImageFile(PdfDocumentController pdfController, Article2 image, int maxWidth, int maxHeight) {
        File imgFile;

        if (image != null && image.rect != null) {
            Article article = image.issue;
            if (article != null) {
                Issue issue = article.issue;
                if (issue != null && issue.getRecord() != null) {
                    Page page = article.page;
                    File dir = article.issue.getRecord().getOrCreateSubDir("article_html_image/");
                    imgFile = new File(dir, String.format(Locale.US, "%s_%s_%s_w%sh%s",
                            article.issue.id, article.getId(), image.regionGuid, maxWidth, maxHeight));

                    if (imgFile.exists() && imgFile.length() != 0) {
                        return imgFile;
                    }

                    try {
                        if (PdfDocument.isPDFSupported() && pdfController != null && pdfController.openDocument(page.number) != null) {
                            // The scale fits the trimmed width to maxWidth, so 300 pixels over a
                            // 154-unit region gives 300 / 150 = 2.
                            float scale = (float) maxWidth * 1.0f / (image.rect.width - 4.0f);
                            Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.RGB_565);
                            if (pdfController.openDocument(page.number)
                                    .renderPageSliceToBitmap(bitmap, page.number, Math.max(0, (int) ((image.rect.x + 2.0f) * scale)),
                                    Math.max(0, (int) ((image.rect.y + 2.0f) * scale)), (int) (image.rect.width - 4.0f),
                                    (int) (image.rect.height - 4.0f), scale, scale)) {
                                FileOutputStream strm = new FileOutputStream(imgFile);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, strm);
                                    bitmap.recycle();
                                } finally {
                                    strm.close();
                                }
                                if (imgFile.exists() && imgFile.length() > 0) {
                                    return imgFile;
                                }
                            }
                        }
                        // try cached first
                        imgFile = getCachedImageFile(image, maxWidth, true);
                        if (imgFile != null) {
                            return imgFile;
                        }

                        return getArticleImageFile(pdfController, image, 400);
                    } catch (Throwable ignore) {
                        ignore.printStackTrace();
                    }
                }
            }
            imgFile = getCachedImageFile(image, maxWidth, true);
        } else {
            imgFile = null;
        }

        return imgFile;
    }

    /**
     * Loads the page set with RxHelper around it, then on the main thread shares its link through
     * shareIssueLink. Errors are only printed. The Disposable lets the caller cancel the work.
     */
    public static Disposable fetchIssueAndOpen(final Activity activity, final IssuePages issuePages) {
        return getPageSet(issuePages.service, issuePages.id)
                .compose(new RxHelper<JsonElement>(activity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonElement -> {
                    shareIssueLink(activity, issuePages, jsonElement);
                }, (Consumer<Throwable>) Throwable::printStackTrace);
    }

    /**
     * Creates the bookmark link for the page set and names the issue from the page set's issue id
     * and its publication title. It then opens the share sheet and records an issue share.
     */
    private static void shareIssueLink(final Activity activity, final IssuePages issuePages, final JsonElement jsonElement) {
        createBookmarkLink(activity, issuePages.service, null, null, issuePages, new HashSet<>(0)).subscribe(url -> {
            String issueName = jsonElement.getAsJsonObject().get("issue").getAsString();
            Publication pub = PressApp.instance.catalog().findByCid(Issue.getYear(issueName));
            shareArticleOrIssue(activity, null, new Issue(issueName, pub != null ? pub.title : ""), url);
            PressApp.instance.tracker.onContentShared(Tracker.ShareContent.Issue, "");
        }, Throwable::printStackTrace);
    }

    /**
     * First variant that is HLS (application/x-mpegURL) or MP4, in the order the API lists them;
     * null when there is none.
     */
    public static VideoInfo.Variant findFirstVideoOrGif(MediaEntity media) {
        for (VideoInfo.Variant variant : media.videoInfo.variants) {
            boolean isM3U8 = "application/x-mpegURL".equals(variant.contentType);
            if (isM3U8 || "video/mp4".equals(variant.contentType)) {
                return variant;
            }
        }
        return null;
    }

    /**
     * Stores the profile JSON text in the user_info column of the service row, and returns false
     * when the update throws.
     */
    public static boolean updateServiceUserInfo(long row, JsonObject profile) {
        final ContentValues newValues = new ContentValues();
        newValues.put("user_info", profile.toString());
        boolean ok = false;
        try {
            ok = PressApp.instance.database.getDatabase().update("services", newValues, "ROWID = ?", new String[]{String.valueOf(row)}) != -1;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return ok;
    }

    /**
     * Glide model for an article image: a PDF model, so the region is rendered from the page, when
     * a controller and the issue's record exist; otherwise the plain image URL.
     */
    public static Object getArticleImageModel(PdfDocumentController controller, Article2 image) {
        Article article = image.issue;
        if (controller != null && article != null) {
            Issue issue = article.issue;
            if (issue != null && issue.getRecord() != null) {
                return new PdfArticleImageModel(controller, image);
            }
        }
        return getArticleUrl(image);
    }

    /**
     * Makes the same choice as getArticleImageModel, but the URL fallback carries a scale for
     * maxWidth.
     */
    public static Object getSizedArticleImageModel(PdfDocumentController controller, Article2 image, int maxWidth) {
        Article article = image.issue;
        if (controller != null && article != null) {
            Issue issue = article.issue;
            if (issue != null && issue.getRecord() != null) {
                return new PdfArticleImageModel(controller, image);
            }
        }
        return buildImageUrl(image, maxWidth, true);
    }

    /**
     * First of the names, tried as dotted paths, that holds an object; null when none does.
     */
    public static JsonObject findJsonObject(JsonElement element, String... names) {
        for (String name : names) {
            JsonObject object = getJsonObject(element, name);
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    /**
     * PUTs the given collections body for a page set.
     */
    public static Single<JsonElement> updatePageSetCollections(String pageSetId, Service service, JsonObject data) {
        RestRequest bookmark = new RestRequest(service, String.format("v1/pagesets/%s/collections/", pageSetId));
        bookmark.setBody(data);
        return bookmark.put();
    }

    /**
     * Starts a new IssueDateInfo for an XML element, fills it from the attributes and appends it
     * to the list. The box keeps pointing at it, so a later text listener such as setIssueDate
     * fills the same entry.
     */
    public static void addIssueDateInfo(Box<IssueDateInfo> box, List<IssueDateInfo> list, Attributes attributes) {
        box.value = new IssueDateInfo();
        parseIssueAttributes(box, attributes);
        list.add(box.value);
    }

    /**
     * Shares the text and the link, separated by a blank line, then records the share.
     */
    public static void shareWithText(Activity activity, Article article, Issue issue, String text, String url) throws Exception {
        shareArticleOrIssue(activity, article, issue, text + "\n\n" + url);
        trackArticleOrIssueOpen(article, issue);
    }

    /**
     * Tints the menu icon. mutate gives the drawable its own state, so other users of the same
     * resource stay untinted.
     */
    public static void tintMenuIcon(MenuItem item, int color) {
        if (item == null) return;
        Drawable drawable = item.getIcon();
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            item.setIcon(drawable);
        }
    }

    /**
     * Body for collection updates: {"collections":[{"id":"a"}]} for a set holding a, and an empty
     * array for a null or empty set.
     */
    public static JsonObject buildCollectionsJson(Set<String> collections) {
        JsonObject data = new JsonObject();
        if (collections != null && collections.size() > 0) {
            JsonArray col = new JsonArray();
            for (String c : collections) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c);
                col.add(o);
            }
            data.add("collections", col);
        } else {
            data.add("collections", new JsonArray());
        }
        return data;
    }

    /**
     * Sets the current entry's date from yyyy-MM-dd text. Text that does not parse is printed, and
     * the date stays as it was.
     */
    public static void setIssueDate(Box<IssueDateInfo> box, String s) {
        try {
            box.value.issueDate = createDateFormat().parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Newest first: when o1's date is later, the result is negative.
     */
    public static int compareIssueDates(IssueDateInfo o1, IssueDateInfo o2) {
        return o2.issueDate.compareTo(o1.issueDate);
    }

    // looks up a string resource by name in the app's resource package
    public static String getStringByName(Context context, String name, String defaultValue) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                Resources appResources = context.getResources();
                // The package comes from the app icon's resource when the app has an icon id, and
                // otherwise from the context's package; a missing name gives defaultValue.
                int icon = context.getApplicationContext().getApplicationInfo().icon;
                int identifier = appResources.getIdentifier(name, "string",
                        icon > 0 ? context.getResources().getResourcePackageName(icon) : context.getPackageName());
                if (identifier > 0) {
                    return resources.getString(identifier);
                }
            }
        }
        return defaultValue;
    }

    /**
     * Creates the article's link, then shares the title and link and records the share; errors are
     * printed.
     */
    public static Disposable shareArticle(final Activity activity, final Service service, final Article article) {
        return createBookmarkLink(activity, service, article, article.issue, null, null).subscribe(url -> {
            shareArticleOrIssue(activity, article, article.issue, article.getTitle() + "\n\n" + url);
            trackArticleOrIssueOpen(article, article.issue);
        }, Throwable::printStackTrace);
    }

    /**
     * Returns the media of entities followed by the media of extended entities in a new list; an
     * item present in both appears twice.
     */
    public static List<MediaEntity> getMediaList(Tweet tweet) {
        ArrayList<MediaEntity> all = new ArrayList<>();
        TweetEntities entities = tweet.entities;
        if (entities != null) {
            List<MediaEntity> media = entities.media;
            if (media != null) {
                all.addAll(media);
            }
        }
        TweetEntities extendedEntities = tweet.extendedEntities;
        if (extendedEntities != null) {
            List<MediaEntity> media = extendedEntities.media;
            if (media != null) {
                all.addAll(media);
            }
        }
        return all;
    }

    /**
     * Creates a link for the article, or for the issue's page numbers, and shares it. An article
     * share is recorded by article id. An issue share is recorded by the publication's display
     * title, or by the issue's year field when the catalog has no publication.
     */
    public static Disposable shareArticleToCollections(final Activity activity, final Service service, final Article article, final Issue issue, Set<Integer> pageNumbers) {
        return createBookmarkLink(activity, service, article, issue, null, pageNumbers).subscribe(url -> {
            shareArticleOrIssue(activity, article, issue, url);
            if (article != null) {
                trackArticleOrIssueOpen(article, issue);
            } else if (issue != null) {
                Publication pub = PressApp.instance.catalog().findByCid(issue.year);
                if (pub != null) {
                    PressApp.instance.tracker.onContentShared(Tracker.ShareContent.Issue, pub.getDisplayTitle());
                } else {
                    PressApp.instance.tracker.onContentShared(Tracker.ShareContent.Issue, issue.year);
                }
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Erases a Type to its Class. A ParameterizedType gives its raw type, and a generic array
     * gives the array class of its erased component, so List<String>[] gives List[]. A type
     * variable gives Object, and a wildcard gives its first upper bound. Anything else throws.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        if (!(type instanceof WildcardType)) {
            String className = type == null ? "null" : type.getClass().getName();
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type
                    + "> is of type " + className);
        }
        return getRawType(((WildcardType) type).getUpperBounds()[0]);
    }

    /**
     * Closes the stream quietly, then POSTs the image id and transformations as the profile's
     * background image.
     */
    public static io.reactivex.SingleSource setProfileBackgroundImage(InputStream stream, Service service, JsonElement transformations, String imageId) throws Exception {
        IoUtils.closeQuietly((Closeable) stream);
        RestRequest request = new RestRequest(service, "v1/social/profiles/current/backgroundimage");
        JsonObject data = new JsonObject();
        data.addProperty("imageId", imageId);
        data.add("transformations", transformations);
        request.setBody(data);
        return request.post();
    }

    public static UserProfile getUserProfile(Service service, boolean forceReload) {
        HttpRequestHelper request = new HttpRequestHelper("get-user-profile", false, false);
        String cacheKey = request.buildRequestUrl(service);
        if (!forceReload) {
            UserProfile cached = (UserProfile) HotspotEvent.cache.get(cacheKey);
            if (cached != null) {
                return cached;
            }
        }
        UserProfile profile = new UserProfile();
        try {
            request.rootElement.getChild("account-status").setStartElementListener(new UserProfileListener(profile, service));
            request.performRequest(service, null, 30000);
            if (!StringUtils.equals(service.shortName, profile.userName) || !StringUtils.equals(service.legacyName, profile.userEmail)) {
                service.expireTime = profile.accountNumber == null ? 0L : Long.parseLong(profile.accountNumber);
                service.shortName = profile.userName;
                service.legacyName = profile.userEmail;
                updateServiceRecord(service);
            }
            // cached for one hour
            HotspotEvent.cache.put(cacheKey, new Date().getTime() + 3600000L, profile);
            return profile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes thumbnails of library items not read for more than 7 days, runs pending
     * deletions and clears leftover files from the data directories.
     */
    public static void clearOldIssueFiles()
    {
        ArrayList<LibraryItem> libraryItems = (ArrayList) PressApp.instance.getMyLibrary().getItems();
        if (libraryItems.isEmpty())
            return;

        ArrayList<File> existsIssuesFileNames = new ArrayList<>();

        Calendar calendarWeekAgo = Calendar.getInstance();
        calendarWeekAgo.add(Calendar.DATE, -7);
        Date dateWeekAgo = calendarWeekAgo.getTime();

        for (LibraryItem item : libraryItems)
        {
            // Every item's folder goes into the list, pending deletions included; their files
            // are removed through deleteFiles instead.
            existsIssuesFileNames.add(item.getCacheDir(false));
            if (item.openTime != null && item.openTime.before(dateWeekAgo)) {
                try {
                    File thumbnailFolder = item.getPagesDir();
                    File[] thumbnailFiles = thumbnailFolder.listFiles(new ThumbnailExcludeFilter());
                    if (thumbnailFiles != null) {
                        for (File thumbnailFile : thumbnailFiles) {
                            IoUtils.delete(thumbnailFile);
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
            if (item.isPendingDeletion()) {
                item.deleteFiles();
            }
        }

        File dataDirectory = StorageHelper.getDataDirectory(true);
        File appRootDirectory = PressApp.instance.getUserSettings().selectedDir;

        File[] dirs2clear = new File[] {dataDirectory, appRootDirectory};

        for (File dirToClear : dirs2clear) {
            if (dirToClear != null && dirToClear.exists()) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                List<String> namesList = new ArrayList<>();
                for (int fyear = -5; fyear < 5 ; fyear++) {
                    namesList.add(String.valueOf(year + fyear));
                }

                try {
                    if (dirToClear.exists()) {
                        File[] fileNamesToClear = dirToClear.listFiles(new NameContainsFilter(namesList));
                        for (File fileNameToClear : fileNamesToClear) {
                            IoUtils.delete(fileNameToClear);
                        }
                    }
                } catch (Exception e) {
                    //ignore
                } catch (Error error) {
                    //ignore
                }

                try {
                    File issuesFolder = new File(dirToClear, "issues");
                    if (issuesFolder.exists()) {
                        File[] fileIssureNamesToClear = issuesFolder.listFiles(new ExcludePathFilter(existsIssuesFileNames));
                        for (File fileNameToClear : fileIssureNamesToClear) {
                            IoUtils.delete(fileNameToClear);
                        }
                    }
                } catch (Exception e) {
                    //ignore
                } catch (Error error) {
                    //ignore
                }
            }
        }

    }

    public static Cursor queryRadioIssues(long serviceId, ReadingState readingState)
    {
        return PressApp.instance.databaseHelper.getDatabase().query("newspaper_radio", null, "SERVICE_ID=? AND ISSUE_ID=?", new String[] { String.valueOf(serviceId), readingState.issueId }, null, null, null);
    }

    public static void deleteOfflineActionsByType(Service aService, int actionType)
    {
        SQLiteDatabase db = PressApp.instance.databaseHelper.getDatabase();

        if (db == null) {
            return;
        }

        try {
            db.delete(
                    "offline_actions",
                    "action_type=? and service_id=?",
                    new String[] {
                            String.valueOf(actionType),
                            String.valueOf(aService.serviceId)
                    });
        } catch (SQLiteException ex) {
            Logger.instance.error("OfflineActionDbAdapter", "Deleting offline actions of type " + actionType + " from DB failed", ex);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void deleteOfflineActionById(Service aService, long actionId)
    {
        SQLiteDatabase db = PressApp.instance.databaseHelper.getDatabase();
        if (db == null) {
            return;
        }

        try {
            db.delete(
                    "offline_actions",
                    "action_id=? and service_id=?",
                    new String[] {
                            String.valueOf(actionId),
                            String.valueOf(aService.serviceId)
                    });
        } catch (SQLiteException ex) {
            Logger.instance.error("OfflineActionDbAdapter", "Deleting action with id = " + actionId + " from DB failed", ex);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void shareText(Activity activity, String subject, String body) {
        androidx.core.app.ShareCompat.IntentBuilder intentBuilder = androidx.core.app.ShareCompat.IntentBuilder.from(activity);
        intentBuilder.getIntent().putExtra(Intent.EXTRA_TEXT, (CharSequence) body);
        intentBuilder.getIntent().putExtra(Intent.EXTRA_SUBJECT, subject);
        intentBuilder.getIntent().setType("text/plain");
        intentBuilder.setChooserTitle(activity.getString(StringResourceIds.system_sharing));
        intentBuilder.startChooser();
    }

    public static Type getCollectionElementType(Type context, Class<?> contextRawType) {
        Type collectionType = resolveType(context, contextRawType, Collection.class);

        Type result = collectionType;
        if (collectionType instanceof WildcardType) {
            result = ((WildcardType) collectionType).getUpperBounds()[0];
        }
        if (result instanceof ParameterizedType) {
            return ((ParameterizedType) result).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    public static boolean equalTypes(@Nullable Type a, @Nullable Type b) {
        if (a == b) {
            return true; // Also handles (a == null && b == null).

        } else if (a instanceof Class) {
            if (b instanceof GenericArrayType) {
                return equalTypes(((Class<?>) a).getComponentType(), ((GenericArrayType) b).getGenericComponentType());
            }
            return a.equals(b);

        } else if (a instanceof ParameterizedType) {
            if (!(b instanceof ParameterizedType)) return false;
            ParameterizedType pa = (ParameterizedType) a;
            ParameterizedType pb = (ParameterizedType) b;
            Type[] argsA = pa instanceof com.squareup.moshi.internal.Util.ParameterizedTypeImpl
                    ? ((com.squareup.moshi.internal.Util.ParameterizedTypeImpl) pa).typeArguments
                    : pa.getActualTypeArguments();
            Type[] argsB = pb instanceof com.squareup.moshi.internal.Util.ParameterizedTypeImpl
                    ? ((com.squareup.moshi.internal.Util.ParameterizedTypeImpl) pb).typeArguments
                    : pb.getActualTypeArguments();
            return equalTypes(pa.getOwnerType(), pb.getOwnerType())
                    && pa.getRawType().equals(pb.getRawType())
                    && Arrays.equals(argsA, argsB);
        } else if (a instanceof GenericArrayType) {
            if (b instanceof Class) {
                Type componentType = ((Class<?>) b).getComponentType();
                return equalTypes(componentType, ((GenericArrayType) a).getGenericComponentType());

            } else if (b instanceof GenericArrayType) {
                return equalTypes(((GenericArrayType) a).getGenericComponentType(),
                        ((GenericArrayType) b).getGenericComponentType());

            } else {
                return false;
            }

        } else if (a instanceof WildcardType) {
            if (!(b instanceof WildcardType)) return false;
            WildcardType wa = (WildcardType) a;
            WildcardType wb = (WildcardType) b;
            return Arrays.equals(wa.getUpperBounds(), wb.getUpperBounds())
                    && Arrays.equals(wa.getLowerBounds(), wb.getLowerBounds());

        } else if (a instanceof TypeVariable) {
            if (!(b instanceof TypeVariable)) return false;
            TypeVariable<?> va = (TypeVariable<?>) a;
            TypeVariable<?> vb = (TypeVariable<?>) b;
            return va.getGenericDeclaration() == vb.getGenericDeclaration()
                    && va.getName().equals(vb.getName());

        } else {
            // This isn't a type we support!
            return false;
        }
    }

    public static final <T> int lastIndex(List<? extends T> receiver) {
        if (receiver == null) {
            Intrinsics.checkNotNullParameter(null, "$this$lastIndex");
            throw null;
        }
        return receiver.size() - 1;
    }

    public static final kotlin.ranges.IntRange indicesOf(Collection<?> receiver) {
        if (receiver == null) {
            Intrinsics.checkNotNullParameter(null, "$this$indices");
            throw null;
        }

        return new kotlin.ranges.IntRange(0, receiver.size() - 1);
    }

    public static Rect getRectInAncestor(View view, ViewGroup ancestor) {
        Rect rect = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Adds the offsets of the view and of each parent below the ancestor
        for (; view != ancestor && view != null; view = (ViewGroup) view.getParent()) {
            rect.offset(view.getLeft(), view.getTop());
        }
        return rect;
    }

    public static void shiftRanges(List<? extends TextRange> ranges, List<Integer> insertPositions) {
        if (ranges != null && insertPositions != null) {
            for (TextRange range : ranges) {
                int start = range.start;
                int shift = 0;
                Iterator<Integer> iterator = insertPositions.iterator();
                // Counts the positions, taken before the earlier ones were inserted, that lie at or before the range start
                for (; iterator.hasNext() && iterator.next().intValue() - shift <= start; shift++) {}
                range.start += shift;
                range.end += shift;
            }
        }
    }

    public static void parseIssueAttributes(Box<IssueDateInfo> box, Attributes attrs) {
        if (attrs.getIndex("expunge-id") != -1) {
            box.value.issueCode = attrs.getValue("expunge-id");
        } else if (attrs.getIndex("expunge-version") != -1) {
            box.value.issueCode = attrs.getValue("expunge-version");
        }
        try {
            box.value.issueNumber = Integer.parseInt(attrs.getValue("issue-version"));
        } catch (NumberFormatException e) {}
        if (attrs.getIndex("cid") != -1) {
            box.value.issueName = attrs.getValue("cid");
        }
    }

    public static void openNewspaperInfo(SleepTimerActivity activity, NewspaperInfo newspaperInfo, boolean isSelected, boolean isArchived) {
        LibraryItem libraryItem = PressApp.instance.getMyLibrary().findItemByNameAndDate(newspaperInfo.title, newspaperInfo.issueDate);
        if (libraryItem != null) {
            openNewspaperByIdAndDate(activity, newspaperInfo.title, newspaperInfo.issueDate);
        } else {
            IssueOpener.IssueRequest request = new IssueOpener.IssueRequest(newspaperInfo);
            request.isArchived = isArchived;
            request.isSelected = isSelected;
            fetchNewspaperInfo(activity, request, null);
        }
    }

    public static void openNewspaperArticle(Activity activity, NewspaperInfo newspaperInfo, Runnable runnable) {
        if (newspaperInfo == null) {
            return;
        }
        LibraryItem libraryItem = PressApp.instance.getMyLibrary().findItemByNameAndDate(newspaperInfo.title, newspaperInfo.issueDate);
        if (libraryItem != null && libraryItem.isReadable() && (libraryItem.isFullyDownloaded() || !AppUtils.isMobileDataAllowed() || libraryItem.openWhileDownloading)) {
            Intent intent = PressApp.instance.appSettings.createNewspaperIntent(libraryItem);
            if (!TextUtils.isEmpty(newspaperInfo.code)) {
                intent.putExtra("article_id", newspaperInfo.code);
            }
            int pageNumber = newspaperInfo.index;
            if (pageNumber > 0) {
                intent.putExtra("page_number", pageNumber);
            }
            activity.startActivity(intent);
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public static void openNewspaperByIdAndDate(SleepTimerActivity activity, String str, Date date) {
        LibraryItem libraryItem = PressApp.instance.getMyLibrary().findItemByNameAndDate(str, date);
        if (libraryItem != null && !libraryItem.removed && !libraryItem.expired) {
            NewspaperInfo newspaperInfo = new NewspaperInfo();
            newspaperInfo.title = str;
            newspaperInfo.issueDate = date;
            openNewspaper(activity, newspaperInfo, libraryItem, null);
        }
    }

    public static void trackArticleOrIssueOpen(Article article, Issue issue) {
        if (article != null) {
            PressApp.instance.tracker.onContentShared(ShareContent.Article, article.getId());
        } else if (issue != null) {
            Publication publication = PressApp.instance.getCatalog().findByCid(issue.year);
            if (publication != null) {
                PressApp.instance.tracker.onContentShared(ShareContent.Issue, publication.getName());
            } else {
                PressApp.instance.tracker.onContentShared(ShareContent.Issue, issue.year);
            }
        }
    }

    public static void saveEnumPreference(ViewMode viewMode, String key) {
        PressApp.instance.getUserSettings().preferences.edit().putString(key, viewMode.name()).apply();
    }

    public static ViewMode loadEnumPreference(String key, ViewMode viewMode) {
        try {
            return ViewMode.valueOf(PressApp.instance.getUserSettings().preferences.getString(key, viewMode.name()));
        } catch (Throwable unused) {
            PressApp.instance.getUserSettings().preferences.edit().remove(key).apply();
            return viewMode;
        }
    }

    public static final io.reactivex.Completable addArticleToReadLater(Service service, Article article, kotlin.jvm.functions.Function0<kotlin.Unit> updateViewAction) {
        if (service == null) {
            Intrinsics.checkNotNullParameter(null, "service");
            throw null;
        } else if (article == null) {
            Intrinsics.checkNotNullParameter(null, "article");
            throw null;
        } else if (updateViewAction == null) {
            Intrinsics.checkNotNullParameter(null, "updateViewAction");
            throw null;
        } else {
            PressApp instance = PressApp.instance;
            Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
            CollectionsRepository collectionsRepository = instance.collectionsService;
            com.evsanor.pressreader.android.reading.seltanix.model.Collection collection = new com.evsanor.pressreader.android.reading.seltanix.model.Collection();
            collection.id = "readlater";
            collection.name = "Read later";
            collection.type = 1;
            if (article.bookmarkId == null || article.bookmarkId.length() == 0) {
                Collection collection2 = article.collections;
                Intrinsics.checkNotNullExpressionValue(collection2, "article.collections");
                if (collection2.isEmpty()) {
                    Set<String> set = article.collections;
                    Intrinsics.checkNotNullExpressionValue(collection, "readLaterCollection");
                    set.add(collection.id);
                } else {
                    article.collections.clear();
                    article.bookmarkId = null;
                }
            } else {
                article.collections.clear();
                article.bookmarkId = null;
            }
            updateViewAction.invoke();
            Single collectionsSingle = collectionsRepository.getCollectionsForArticle(service, article.getArticleKey())
                    .map(new ReadLaterAddFunction(article, collection, collectionsRepository, service));
            io.reactivex.Completable completable = new io.reactivex.internal.operators.completable.CompletableFromSingle<>(collectionsSingle).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnError(new ReadLaterToggleConsumer(article, collection));
            Intrinsics.checkNotNullExpressionValue(completable, "collectionsService.getAr\u2026          }\n            }");
            return completable;
        }
    }

    @SuppressLint("CheckResult")
    public static void handleDeepLinkJson(Activity activity, Service service, String deepLinkJson) {
        if (!PressApp.instance.getConfiguration().sharing.allowAnonymous && (service == null || !service.isRegisteredUser())) {
            PressApp.instance.appSettings.openAuthorization((Context) activity);
        } else {
            int page = 1;
            JsonObject asJsonObject = new JsonParser().parse(deepLinkJson).getAsJsonObject();
            JsonElement jsonElement = asJsonObject.get("article");
            Issue issue = null;
            Article article;
            if (jsonElement != null && !asJsonObject.get("article").isJsonNull()) {
                try {
                    article = parseArticle(asJsonObject.getAsJsonObject("article"));
                } catch (Throwable th) {
                    th.printStackTrace();
                    article = null;
                }
            } else {
                if (asJsonObject.get("pageSet") != null && !asJsonObject.get("pageSet").isJsonNull()) {
                    try {
                        JsonObject pageSetObject = asJsonObject.get("pageSet").getAsJsonObject();
                        fetchIssueAndOpen(activity, new IssuePages(pageSetObject.get("id").getAsString(), service));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                article = null;
            }
            JsonElement issueElement = asJsonObject.get("issue");
            if (issueElement != null && !issueElement.isJsonNull()) {
                if (issueElement.isJsonObject()) {
                    JsonObject issueObject = issueElement.getAsJsonObject();
                    issue = Issue.parse(issueObject);
                    if (issueObject.has("page")) {
                        page = issueObject.get("page").getAsInt();
                    } else if (issueObject.has("Page")) {
                        page = issueObject.get("Page").getAsInt();
                    }
                } else if (issueElement.isJsonPrimitive()) {
                    String issueId = issueElement.getAsString();
                    Publication publication = PressApp.instance.getCatalog().findByCid(issueId.substring(0, 4));
                    String publicationTitle = publication != null ? publication.title : "";
                    issue = new Issue(issueId, publicationTitle);
                }
            }
            if (asJsonObject.has("page") && asJsonObject.get("page").isJsonPrimitive()) {
                page = asJsonObject.get("page").getAsInt();
            }
            if (asJsonObject.has("comment") && asJsonObject.get("comment").isJsonObject()) {
                ArticleCommentService.getDirectLink(service, getString(asJsonObject, "article.ArticleId"), getString(asJsonObject, "comment.commentKey"))
                        .subscribe(link -> {
                    shareArticleOrIssue(activity, null, null, getString(asJsonObject, "text") + "\n\n" + link);
                    PressApp.instance.tracker.onContentShared(ShareContent.Comment, link);
                });
                return;
            }
            if (asJsonObject.has("link")) {
                shareArticleOrIssue(activity, article, issue, asJsonObject.getAsJsonPrimitive("link").getAsString());
                trackArticleOrIssueOpen(article, issue);
            } else {
                shareArticleToCollections(activity, service, article, issue, new IntIdSet(page));
            }
        }
    }

    public static Rect getMinimumPadding(Drawable drawable) {
        Rect result = new Rect();

        drawable.getPadding(result);
        int p = (int) (density * 8);

        result.left = Math.max(p, result.left);
        result.right = Math.max(p, result.right);
        result.top = Math.max(p, result.top);
        result.bottom = Math.max(p, result.bottom);

        return result;
    }

    public static int getIntOrDefault(JsonElement jsonElement, String path, int defaultValue) {
        JsonElement el = getNestedElement(jsonElement, path);

        if (el != null) {
            return el.getAsInt();
        }

        return defaultValue;
    }

    public static boolean getBooleanOrFalse(JsonElement jsonElement, String path) {
        return getBooleanOrDefault(jsonElement, path, false);
    }

    public static boolean getBooleanOrDefault(JsonElement jsonElement, String path, boolean defaultValue) {
        JsonElement el = getNestedElement(jsonElement, path);

        if (el != null) {
            return el.getAsBoolean();
        }

        return defaultValue;
    }

    public static String getStringOrDefault(JsonElement jsonElement, String path, String defaultValue) {
        JsonElement el = getNestedElement(jsonElement, path);

        if (el != null) {
            return el.getAsString();
        }

        return defaultValue;
    }

    public static XmlNode fetchLatestIssueInfo(List list, Service service) throws Exception {
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-latest-issue-info", false, true);
        StringBuilder sb = new StringBuilder();
        for (Publication publication : (List<Publication>) list) {
            sb.append("<cid>");
            sb.append(publication.name);
            sb.append("</cid>");
        }
        httpRequestHelper.extraParams = sb.toString();
        httpRequestHelper.performRequest(service, null, 30000);
        return httpRequestHelper.lastResponse;
    }

    public static JSONObject toTrackerJson(AnalyticProfile analyticProfile) {
        JSONObject trackerJson = new JSONObject();
        try {
            trackerJson.put("Id", analyticProfile.id);
            trackerJson.put("Type", analyticProfile.type);
            trackerJson.put("TrackerId", analyticProfile.trackerID);
            trackerJson.put("Version", analyticProfile.version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trackerJson;
    }

    public static void shareArticleOrIssue(Activity activity, Article article, Issue issue, String text) {
        String subject = article != null ? article.getTitle().text
                : issue != null
                ? String.format("%s %s", issue.title, new SimpleDateFormat("MMM d yyyy", Locale.getDefault()).format(issue.date))
                : text;
        if (article != null && issue == null) {
            issue = article.issue;
        }
        String body = (issue != null
                ? issue.title + " " + issue.formatDate(activity.getString(StringResourceIds.date_format_1), Locale.getDefault()) + "\n\n"
                : "") + text;
        androidx.core.app.ShareCompat.IntentBuilder intentBuilder = androidx.core.app.ShareCompat.IntentBuilder.from(activity);
        intentBuilder.getIntent().putExtra(Intent.EXTRA_TEXT, (CharSequence) body);
        intentBuilder.getIntent().putExtra(Intent.EXTRA_SUBJECT, subject);
        intentBuilder.getIntent().setType("text/plain");
        intentBuilder.setChooserTitle(activity.getString(StringResourceIds.system_sharing));
        intentBuilder.startChooser();
    }

    public static final <T, C extends Collection<? super T>> C toCollection(T[] ts, C c2) {
        if (ts == null) {
            Intrinsics.checkNotNullParameter(null, "$this$toCollection");
            throw null;
        } else if (c2 != null) {
            int length = ts.length;
            int i2 = 0;
            while (i2 < length) {
                c2.add(ts[i2]);
                i2++;
            }
            return c2;
        } else {
            Intrinsics.checkNotNullParameter(null, "destination");
            throw null;
        }
    }

    public static <T> JsonArray toJsonArray(Iterable<T> iterable) {
        JsonArray jsonArray = new JsonArray();
        Iterator<T> iterator = iterable.iterator();
        if (iterator.hasNext()) {
            addJsonValue(jsonArray, iterator);
            while (iterator.hasNext()) {
                addJsonValue(jsonArray, iterator);
            }
        }
        return jsonArray;
    }

    public static <T> void addJsonValue(JsonArray jsonArray, Iterator<T> iterator) {
        T value = iterator.next();
        if (value instanceof Integer) {
            jsonArray.add((Integer) value);
        } else if (value instanceof String) {
            jsonArray.add((String) value);
        } else if (value instanceof Character) {
            jsonArray.add((Character) value);
        } else if (value instanceof Boolean) {
            jsonArray.add((Boolean) value);
        } else if (value instanceof JsonElement) {
            jsonArray.add((JsonElement) value);
        } else {
            throw new RuntimeException("Invalid json array type");
        }
    }

    public static void parseLinks(JsonObject jsonObject, String key, Article article) {
        ArticleLink.Companion aVar;
        ArrayList<ArticleLink> arrayList = new ArrayList<>();
        JsonArray jsonArray = getJsonArray(jsonObject, key);
        if (jsonArray != null) {
            Iterator<JsonElement> iterator = jsonArray.iterator();
            while (iterator.hasNext()) {
                JsonElement next = iterator.next();
                if (next.isJsonObject()) {
                    aVar = ArticleLink.Companion;
                    JsonObject asJsonObject = next.getAsJsonObject();
                    if (aVar == null) {
                        throw null;
                    } else if (asJsonObject != null) {
                        ContinuationType continuationType = ContinuationType.Unknown;
                        if (Intrinsics.areEqual(getFirstNonNullString(asJsonObject, "Unknown", new String[]{"Rel", "rel"}), ContinuationType.Continuation.getValue())) {
                            continuationType = ContinuationType.Continuation;
                        }
                        String firstNonNullString = getFirstNonNullString(asJsonObject, "", new String[]{"Href", "href"});
                        Intrinsics.checkNotNullExpressionValue(firstNonNullString, "JsonHelper.getFromKeys(json, \"\", \"Href\", \"href\")");
                        String firstNonNullString2 = getFirstNonNullString(asJsonObject, (String) null, new String[]{"Text", "text"});
                        Intrinsics.checkNotNullExpressionValue(firstNonNullString2, "JsonHelper.getFromKeys(json, null, \"Text\", \"text\")");
                        arrayList.add(new ArticleLink(firstNonNullString, firstNonNullString2, continuationType, getFirstNonNullString(asJsonObject, (String) null, new String[]{"Type", "type"}), getFirstNonNullString(asJsonObject, (String) null, new String[]{"Title", "title"})));
                    } else {
                        Intrinsics.checkNotNullParameter(null, "json");
                        throw null;
                    }
                }
            }
        }
        article.links = arrayList;
    }

    public static GetIssuesResponse fetchIssues(String str, Date date, boolean z, Service service, PurchaseInfo aVar, boolean z2) throws Exception {
        HashMap<String, String> hashMap = new HashMap<>();
        String str2 = "<CID>" + str + "</CID><issueDate>" + createDateFormat().format(date) + "</issueDate>" + (z ? "<include-supplements>1</include-supplements>" : "");
        List arrayList = null;
        String str3;
        String str4;
        if (PressApp.instance.getAppConfiguration().billing.googleStoreEnabled) {
            str2 = str2 + "<google-store>1</google-store>";
            if (aVar != null) {
                str3 = aVar.sku;
                str4 = aVar.token;
                if (!(str3 == null || str4 == null)) {
                    str2 = str2 + String.format("<sku>%s</sku>", str3) + String.format("<token>%s</token>", str4);
                    if (!TextUtils.isEmpty(null)) {
                        str2 = str2 + String.format("<userid>%s</userid>", new Object[]{null});
                    }
                }
            } else {
                str4 = null;
                str3 = null;
            }
        } else {
            str4 = null;
            str3 = null;
        }
        String str5 = z2 ? str2 + "<skip-message-queue>1</skip-message-queue>" : str2;
        if (service.isPressDisplay()) {
            String paramsWithIds = str5 + "<advertising-id>" + PressApp.instance.deviceInfo.cloudId + "</advertising-id>" + "<vendor-id>" + PressApp.instance.deviceInfo.androidId + "</vendor-id>";
            SharedPreferences sharedPreferences = PressApp.instance.context.getSharedPreferences("BranchAnalytics", 0);
            if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                paramsWithIds = paramsWithIds + "<force-update-ids>1</force-update-ids>";
                sharedPreferences.edit().putBoolean("ForceUpdatingIds", false).apply();
            }
            str5 = paramsWithIds;
        }
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-issues", false, false);
        httpRequestHelper.extraParams = str5;
        httpRequestHelper.rootElement.getChild("issue").setStartElementListener(new AttributeMapListener(hashMap));
        LinkedList linkedList = new LinkedList();
        List arrayList2 = new LinkedList();
        httpRequestHelper.rootElement.getChild("products").getChild("product-id").setStartElementListener(new ProductListListener(date, linkedList));
        httpRequestHelper.rootElement.getChild("internal-bundle-products").getChild("bundle")
                .setStartElementListener(attributes -> arrayList2.add(new BundleProduct(Integer.valueOf(attributes.getValue("id"))
                .intValue(), attributes.getValue("product-name"), "1".equals(attributes.getValue("is-subscription")),
                "1".equals(attributes.getValue("non-consumable")), "1".equals(attributes.getValue("is-renewable")),
                attributes.getValue("price"),
                new BundleProduct.Period(StringUtils.parseInt(attributes.getValue("issue-date-to"), 10, 1),
                attributes.getValue("issue-date-to-type")))));
        httpRequestHelper.performRequest(service, null, 30000);
        List list = linkedList.size() <= 0 ? null : linkedList;
        if (str3 == null && str4 == null) {
            arrayList = list;
        }
        return new GetIssuesResponse(hashMap, arrayList, arrayList2, service, z, z2, false, null);
    }

    // Whether the file lies inside the given directory once both paths are resolved.
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        File base = (directory != null ? directory : new File("")).getCanonicalFile();
        for (File parent = file.getCanonicalFile().getParentFile(); parent != null; parent = parent.getParentFile()) {
            if (base.equals(parent)) {
                return true;
            }
        }
        return false;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static Type resolveType(Type type, Class<?> cls, Class<?> cls2) {
        if (cls2.isAssignableFrom(cls)) {
            return com.squareup.moshi.internal.Util.resolve(type, cls, com.squareup.moshi.internal.Util.getGenericSupertype(type, cls, cls2));
        }
        throw new IllegalArgumentException();
    }

    /** The issue list adapters' name for evictAll. */
    public static void clearCache(androidx.collection.LruCache cache) {
        evictAll(cache);
    }

    /** The library list's name for evictAll. */
    public static void cancelQuietly(androidx.collection.LruCache cache) {
        evictAll(cache);
    }

    public static void evictAll(androidx.collection.LruCache cache) {
        if (cache != null) {
            try {
                cache.trimToSize(-1);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Returns value unchanged after any pending id list is cancelled. A null list is skipped.
     */
    public static String passThrough(LibraryItem libraryItem, String value) throws Exception {
        ArticleIdList articleIdList = libraryItem.articleIdList;
        if (articleIdList != null) {
            articleIdList.cancel();
        }
        return value;
    }

    public static void cancelPending(LibraryItem libraryItem) throws Exception {
        if (libraryItem != null) {
            libraryItem.articleIdList.cancel();
        }
    }

    public static void cancelPendingAndRestore(LibraryItem libraryItem, IssuePages issuePages, Set set) throws Exception {
        if (libraryItem != null) {
            libraryItem.articleIdList.cancel();
            return;
        }
        issuePages.pages.clear();
        issuePages.pages.addAll(set);
    }

    /**
     * A null result from the callable is rejected with the given message. Any throwable is passed
     * to io.reactivex.internal.util.ExceptionHelper.a, and what that returns is thrown.
     */
    public static Scheduler callScheduler(Callable<Scheduler> callable) {
        try {
            Scheduler call = callable.call();
            ObjectHelper.requireNonNull(call, "Scheduler Callable result can't be null");
            return call;
        } catch (Throwable th) {
            throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(th);
        }
    }

    public static boolean isChildAtCenter(RecyclerView recyclerView, View view) {
        int childCount = recyclerView.getChildCount();
        int[] listLocation = new int[2];
        int[] viewLocation = new int[2];
        recyclerView.getLocationOnScreen(listLocation);
        int listLeft = listLocation[0];
        int midX = (recyclerView.getWidth() / 2) + listLeft;
        if (childCount <= 0) {
            return false;
        }
        view.getLocationOnScreen(viewLocation);
        return viewLocation[0] <= midX && viewLocation[0] + view.getWidth() >= midX;
    }

    public static <T extends JsonElement> T lowerCaseKeys(T element) {
        if (element.isJsonArray()) {
            for (JsonElement jsonElement : element.getAsJsonArray()) {
                lowerCaseKeys(jsonElement);
            }
        } else if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();

            for (String key : new HashSet<>(jsonObject.keySet())) {
                JsonElement value = jsonObject.remove(key);
                jsonObject.add(key.toLowerCase(), value);
                if (value.isJsonObject() || value.isJsonArray()) {
                    lowerCaseKeys(value);
                }
            }
        }
        return element;
    }

    public static final <T> boolean contains(T[] tArr, T element) {
        if (tArr != null) {
            return indexOf(tArr, element) >= 0;
        }
        Intrinsics.checkNotNullParameter(null, "$this$contains");
        throw null;
    }

    // Capacity for a hash map that holds the given number of entries.
    public static final int mapCapacity(int i) {
        if (i < 0) {
            return i;
        }
        if (i < 3) {
            return i + 1;
        }
        if (i < 1073741824) {
            return (int) ((((float) i) / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static final <T> List<T> sortedWith(T[] tArr, Comparator<? super T> comparator) {
        if (tArr == null) {
            Intrinsics.checkNotNullParameter(null, "$this$sortedWith");
            throw null;
        } else if (comparator != null) {
            if (tArr.length != 0) {
                tArr = Arrays.copyOf(tArr, tArr.length);
                Intrinsics.checkNotNullExpressionValue(tArr, "java.util.Arrays.copyOf(this, size)");
                kotlin.collections.ArraysKt.sortWith(tArr, comparator);
            }
            return kotlin.collections.ArraysKt.asList(tArr);
        } else {
            Intrinsics.checkNotNullParameter(null, "comparator");
            throw null;
        }
    }

    public static final Integer getOrNull(int[] iArr, int i) {
        if (iArr != null) {
            if (i >= 0 && i <= iArr.length - 1) {
                return Integer.valueOf(iArr[i]);
            }
            return null;
        }
        Intrinsics.checkNotNullParameter(null, "$this$getOrNull");
        throw null;
    }

    public static String join(Object[] objArr, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, kotlin.jvm.functions.Function1 lVar, int i2) {
        try {
            if ((i2 & 1) != 0) {
                charSequence = ", ";
            }
            if ((i2 & 2) != 0) {
                charSequence2 = "";
            }
            if ((i2 & 4) != 0) {
                charSequence3 = "";
            }
            if ((i2 & 8) != 0) {
                i = -1;
            }
            if ((i2 & 0x10) != 0) {
                charSequence4 = "...";
            }
            if ((i2 & 0x20) != 0) {
                lVar = null;
            }
            if (objArr == null) {
                Intrinsics.checkNotNullParameter(null, "$this$joinToString");
                throw null;
            }
            if (charSequence == null) {
                Intrinsics.checkNotNullParameter(null, "separator");
                throw null;
            }
            if (charSequence2 == null) {
                Intrinsics.checkNotNullParameter(null, "prefix");
                throw null;
            }
            if (charSequence3 == null) {
                Intrinsics.checkNotNullParameter(null, "postfix");
                throw null;
            }
            if (charSequence4 == null) {
                Intrinsics.checkNotNullParameter(null, "truncated");
                throw null;
            }
            StringBuilder sb = new StringBuilder();
            ((Appendable) sb).append(charSequence2);
            int count = 0;
            for (Object element : objArr) {
                if (++count > 1) {
                    ((Appendable) sb).append(charSequence);
                }
                if (i >= 0 && count > i) {
                    break;
                }
                kotlin.text.StringsKt.appendElement(sb, element, lVar);
            }
            if (i >= 0 && count > i) {
                ((Appendable) sb).append(charSequence4);
            }
            ((Appendable) sb).append(charSequence3);
            String sb2 = sb.toString();
            Intrinsics.checkNotNullExpressionValue(sb2, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
            return sb2;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static final <T> kotlin.sequences.Sequence<T> asSequence(T[] tArr) {
        if (tArr == null) {
            Intrinsics.checkNotNullParameter(null, "$this$asSequence");
            throw null;
        } else if (!(tArr.length == 0)) {
            return kotlin.collections.ArraysKt.asSequence(tArr);
        } else {
            return kotlin.sequences.SequencesKt.emptySequence();
        }
    }

    public static long saturatedAdd(long a, long b) {
        long sum = a + b;
        return sum < 0 ? Long.MAX_VALUE : sum;
    }

    public static final char single(char[] cArr) {
        if (cArr != null) {
            int length = cArr.length;
            if (length == 0) {
                throw new NoSuchElementException("Array is empty.");
            } else if (length == 1) {
                return cArr[0];
            } else {
                throw new IllegalArgumentException("Array has more than one element.");
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "$this$single");
            throw null;
        }
    }

    /** Posts the event on the app's event bus. */
    public static void publish(Object event) {
        EventBus.instance.events.post(event);
    }

    /**
     * MurmurHash3 (x86, 32 bit) of the first length bytes of data with the given seed.
     */
    public static int hash(byte[] data, int length, int seed) {
        int h = seed;
        int blocks = length / 4;
        for (int i = 0; i < blocks; i++) {
            int k = (data[i * 4] & 0xff) | (data[i * 4 + 1] & 0xff) << 8 | (data[i * 4 + 2] & 0xff) << 16 | (data[i * 4 + 3] & 0xff) << 24;
            k *= 0xcc9e2d51;
            k = Integer.rotateLeft(k, 15);
            k *= 0x1b873593;
            h ^= k;
            h = Integer.rotateLeft(h, 13);
            h = h * 5 + 0xe6546b64;
        }
        int k = 0;
        int tail = blocks * 4;
        switch (length & 3) {
            case 3:
                k ^= (data[tail + 2] & 0xff) << 16;
            case 2:
                k ^= (data[tail + 1] & 0xff) << 8;
            case 1:
                k ^= data[tail] & 0xff;
                k *= 0xcc9e2d51;
                k = Integer.rotateLeft(k, 15);
                k *= 0x1b873593;
                h ^= k;
        }
        h ^= length;
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        return h;
    }

    public static String orEmpty(String value) {
        return value != null ? value : "";
    }

    public static final void applyViewOptions(ThumbnailView thumbnailView, HubItem.Newspaper newspaper) {
        if (thumbnailView == null) {
            Intrinsics.checkNotNullParameter(null, "$this$applyViewOptions");
            throw null;
        } else if (newspaper == null) {
            Intrinsics.checkNotNullParameter(null, "item");
            throw null;
        } else {
            thumbnailView.setShowTitle(newspaper.getShowTitle());
            thumbnailView.setShowDate(newspaper.getShowDate());
            thumbnailView.setShowDownload(newspaper.getShowDownload());
            thumbnailView.setMonthYearDateFormat(newspaper.getMonthYearDateFormat());
        }
    }

    public static void deleteMessages(Service service, List<Long> list) throws Exception {
        if (list != null && list.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (Long l : list) {
                long longValue = l.longValue();
                sb.append("<message id='");
                sb.append(longValue);
                sb.append("'/>");
            }
            HttpRequestHelper httpRequestHelper = new HttpRequestHelper("delete-messages", false, false);
            httpRequestHelper.extraParams = sb.toString();
            httpRequestHelper.performRequest(service, null, 30000);
        }
    }

    public static final void resetDialogLayout(BaseDialogController baseDialogController) {
        if (baseDialogController != null) {
            com.bluelinelabs.conductor.Controller controller = baseDialogController.getParentController();
            if (controller instanceof ControllerHolder) {
                ControllerHolder controllerHolder = (ControllerHolder) controller;
                Point point = controllerHolder.measuredSize;
                point.x = 0;
                point.y = 0;
                controllerHolder.measuredHeight = 0;
                View view = controllerHolder.dialogContent;
                if (view != null) {
                    view.requestLayout();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dialogContent");
                    throw null;
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "$this$requestDialogLayout");
            throw null;
        }
    }

    /**
     * The text shared for an article: its title, then the link after a blank line. Either part is
     * left out when empty.
     */
    public static String getShareText(Article article, String link) {
        StringBuilder text = new StringBuilder();
        if (article.getTitle() != null && !TextUtils.isEmpty(article.getTitle().text)) {
            text.append(article.getTitle().text).append("\n\n");
        }
        if (!TextUtils.isEmpty(link)) {
            text.append(link);
        }
        return text.toString();
    }

    public static void shareByEmail(Activity activity, JsonElement jsonElement) {
        try {
            JsonObject jsonObject2 = getJsonObject(jsonElement, "article");
            String link = getString(jsonElement, "link");
            Article parseArticle = parseArticle(jsonObject2);
            ArrayList attachments = new ArrayList();
            if (!((ArrayList) parseArticle.getImages()).isEmpty()) {
                File cacheSubdirectory = StorageHelper.getCacheSubdirectory((String) null);
                int i = 0;
                for (Article2 articleImage : parseArticle.getImages()) {
                    try {
                        String fileName = articleImage.caption != null ? articleImage.caption.text : null;
                        if (TextUtils.isEmpty(fileName) && articleImage.byline != null) {
                            fileName = articleImage.byline.text;
                        }
                        if (TextUtils.isEmpty(fileName) && parseArticle.getTitle() != null && !TextUtils.isEmpty(parseArticle.getTitle().text)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(parseArticle.getTitle().text);
                            sb.append(i == 0 ? "" : Integer.valueOf(i));
                            fileName = sb.toString();
                            i++;
                        }
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = System.currentTimeMillis() + "";
                        }
                        File file = new File(cacheSubdirectory, fileName + ".jpg");
                        boolean insideCache = isInsideDirectory(cacheSubdirectory, file);
                        if (insideCache) {
                            file.delete();
                        }
                        if (insideCache && file.createNewFile()) {
                            file.delete();
                            HttpRequestHelper.downloadFile(null, articleImage.getUrl(), file);
                            if (file.exists()) {
                                attachments.add(Uri.fromFile(file));
                            }
                        } else {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(System.currentTimeMillis());
                            sb2.append(".jpg");
                            File file2 = new File(cacheSubdirectory, sb2.toString());
                            file2.delete();
                            HttpRequestHelper.downloadFile(null, articleImage.getUrl(), file2);
                            if (file2.exists()) {
                                attachments.add(Uri.fromFile(file2));
                            }
                        }
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                    }
                }
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            String recipients = getString(jsonElement, "to");
            if (!TextUtils.isEmpty(recipients)) {
                intent.putExtra("android.intent.extra.EMAIL", new String[]{recipients.replace("[", " ").replace("]", " ").trim()});
            }
            intent.setType("plain/text");
            String comment = getString(jsonElement, "comment");
            if (!TextUtils.isEmpty(comment)) {
                comment = comment + " <br></br>";
            }
            if (comment == null) {
                comment = "";
            }
            String subject = getString(jsonElement, "subject");
            StringBuilder sb3 = new StringBuilder();
            sb3.append(comment);
            sb3.append(getShareText(parseArticle, link));
            StringBuilder sb4 = new StringBuilder();
            sb4.append("<html><body>");
            sb4.append(sb3.toString().replace("\n", "<br></br>"));
            sb4.append("</body><html>");
            intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(sb4.toString()));
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", attachments);
            try {
                activity.startActivity(Intent.createChooser(intent, "Email:"));
            } catch (Throwable th3) {
                th3.printStackTrace();
            }
        } catch (Throwable th4) {
            th4.printStackTrace();
        }
    }
}
