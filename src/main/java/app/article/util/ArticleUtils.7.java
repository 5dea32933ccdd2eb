package app.article.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.sax.Element;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.squareup.moshi.internal.Util;
import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.TweetEntities;
import com.twitter.sdk.android.core.models.VideoInfo;

import ep.odyssey.PdfDocument;
import app.core.SleepTimerActivity;
import app.notify.Box;
import app.notify.Resource;
import app.notify.ServiceRegistry;
import app.notify.StorageHelper;
import app.profile.UserProfile;
import app.analytics.tracking.Tracker;
import app.catalog.Publication;
import app.article.collection.PageNumberSet;
import app.article.config.ServiceConfig;
import app.article.events.ArticleIdEvent;
import app.pdf.thumbnail.ImageLoader;
import app.article.image.glide.GlideRequests;
import app.article.image.glide.model.pdf.PdfArticleImageModel;
import app.library.item.LibraryItem;
import app.article.model.Article;
import app.article.model.ArticleImage;
import app.issue.page.Issue;
import app.issue.page.Page;
import app.feed.net.HttpRequestHelper;
import app.article.net.ResponseCache;
import app.feed.net.RestRequest;
import app.feed.net.UserProfileListener;
import app.di.AppGraph;
import app.events.EventBus;
import app.mylibrary.OpenIssueRunnable;
import app.social.OpinionProfile;
import app.library.model.IssuePages;
import app.util.io.IoUtils;
import app.util.text.StringUtils;
import app.widget.rx.RxHelper;
import app.pdf.PdfDocumentController;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ArticleUtils {

    public static int cachedPageCount;
    public static float density;

    public static OpinionProfile parseOpinionProfile(OpinionProfile profile, JsonElement element) throws Exception {
        JsonObject json = element.getAsJsonObject();
        // The "Opinion" object is required, and its absence throws.
        profile.followersCount = json.getAsJsonObject("Opinion").get("NumberOfFollowers").getAsInt();
        if (json.has("Deleted")) {
            json.get("Deleted").getAsBoolean();
        }
        profile.followedByCurrentUser = json.getAsJsonObject("Opinion").get("FollowedByCurrentUser").getAsBoolean();
        return profile;
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // A null cursor or an empty result gives null, and the cursor is always closed.
            if (cursor != null && cursor.moveToFirst()) {
                // This throws if the provider has no _data column.
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static void bindLoadingStatusWithDefault(Resource self, LoadingStatusView view, String message, int mask) {
        // Bit 2 of the mask drops the message, so a mask of 2 or 3 passes null.
        bindLoadingStatus(self, view, (mask & 2) != 0 ? null : message);
    }

    public static Completable addArticleToCollections(Service service, final String articleId, Set<String> collections) {
        // A null or empty set goes through the DELETE path instead of a PUT with an empty list.
        // Only that path publishes an ArticleIdEvent.
        if (collections != null && !collections.isEmpty()) {
            RestRequest bookmark = new RestRequest(service, String.format("v1/articles/%s/collections/", articleId));
            bookmark.setBody(buildCollectionsJson(collections));
            return Completable.fromSingle(bookmark.put());
        } else {
            return postCollectionChanged(service, articleId);
        }
    }

    public static final <T> void bindLoadingStatus(Resource<T> self, LoadingStatusView view, String message) {
        if (view == null) {
            return;
        }
        // Non-null data always shows content, even while loading or after an error, so this check
        // must stay first.
        if (self.getData() != null) {
            view.showContent();
        } else if (i.f.a.d.w.y.f(self)) {
            view.showLoading(message);
        } else if (self instanceof Resource.Error) {
            Resource.Error error = (Resource.Error) self;
            view.showMessage(error.message, error.canTryAgain);
        } else {
            view.showContent();
        }
    }

    public static Completable updateEmail(Service service, UserInfo userInfo) {
        RestRequest req = new RestRequest(service, "v1/accounts/current/email");
        final JsonObject data = new JsonObject();
        data.addProperty("email", userInfo.email);
        req.setBody(data);
        return Completable.fromSingle(req.put());
    }

    public static final <T extends Collection<?>> void bindCollectionLoadingStatus(Resource<T> self, LoadingStatusView view,
                                                                                   String loadingMessage, String noDataMessage) {
        if (view == null) {
            return;
        }
        Collection<?> data;
        // Only a Loaded resource with non-null empty data counts as empty. With a null
        // noDataMessage it falls through and shows content.
        boolean isEmpty = self instanceof Resource.Loaded && (data = self.getData()) != null && data.isEmpty();
        if (isEmpty && noDataMessage != null) {
            view.showMessage(noDataMessage, false);
        } else {
            bindLoadingStatus(self, view, loadingMessage);
        }
    }

    public static <T> void checkNotNull(T value, Class<T> c) {
        // For example, a null String gives "java.lang.String must be set".
        if (value == null) {
            throw new IllegalStateException(c.getCanonicalName() + " must be set");
        }
    }

    public static Single<JsonElement> getPagesMetadata(Service service, String issue, int... pages) {
        final StringBuilder pagesParam = new StringBuilder();
        boolean first = true;
        // The page numbers are joined with commas and no trailing separator, so 3, 4, 7 become
        // "3,4,7". No pages give an empty value.
        for (int p : pages) {
            if (!first) {
                pagesParam.append(",");
            } else {
                first = false;
            }
            pagesParam.append(p);
        }
        RestRequest profile = new RestRequest(service, "pagesmetadata");
        // A null issue is sent as an empty value.
        profile.uriBuilder.appendQueryParameter("issue", issue == null ? "" : issue);
        String pagesValue = pagesParam.toString();
        profile.uriBuilder.appendQueryParameter("pagenumbers", pagesValue != null ? pagesValue : "");
        return profile.get();
    }

    public static Completable postCollectionChanged(Service service, final String articleId) {
        return Completable.fromSingle(new RestRequest(service, String.format("v1/articles/%s/collections/", articleId)).delete())
                .doOnComplete(() -> {
                    EventBus eventBus = EventBus.INSTANCE;
                    ArticleIdEvent event = new ArticleIdEvent(articleId);
                    eventBus.publisher.post(event);
                });
    }

    public static void addServiceListeners(Map<String, ServiceConfig> services, Element element) {
        // the service element currently being parsed
        Box<ServiceConfig> current = new Box<>();
        // Each <service> start resets the current config. An unknown name sets it to null, so that
        // service's url children are ignored.
        element.getChild("service").setStartElementListener(attributes -> {
            String name = attributes.getValue("name");
            String version = attributes.getValue("version");
            ServiceConfig config = services.get(name);
            current.value = config;
            if (config != null) {
                // A missing version becomes "", and the old URLs are cleared so the parsed list
                // replaces them.
                config.version = version == null ? "" : version;
                current.value.clearUrls();
            }
        });
        element.getChild("service").getChild("url").setEndTextElementListener(url -> {
            // Empty url text is skipped.
            if (!TextUtils.isEmpty(url)) {
                ServiceConfig config = current.value;
                if (config != null) {
                    config.addUrl(url);
                }
            }
        });
    }

    public static Single<JsonElement> getSocialFeed(String profileName, String bookmarkId, boolean signed, String token, int pageSize) {
        RestRequest feedRequest = new RestRequest(ServiceRegistry.getDefaultService(),
                new StringBuilder("social/profiles/").append(URLEncoder.encode(profileName)).append("/feed").toString());
        feedRequest.uriBuilder.appendQueryParameter("direction", "1");
        feedRequest.uriBuilder.appendQueryParameter("token", token == null ? "" : token);
        String pageSizeValue = String.valueOf(pageSize);
        feedRequest.uriBuilder.appendQueryParameter("pageSize", pageSizeValue == null ? "" : pageSizeValue);
        feedRequest.uriBuilder.appendQueryParameter("bookmarkId", bookmarkId == null ? "" : bookmarkId);
        // signed decides whether the request is sent authenticated.
        feedRequest.authenticated = signed;
        return feedRequest.get();
    }

    public static void openNewspaper(SleepTimerActivity activity, NewspaperInfo info, LibraryItem item, Runnable completedRunnable) {
        // The activity is null-checked before isFinishing. Items that are already downloaded, or
        // that skip the prompt, open directly.
        if (!item.isDownloaded() && activity != null && !activity.isFinishing() && i.f.a.d.w.y.l() && !item.skipDownloadPrompt) {
            activity.checkWifiBeforeDownload(new OpenIssueRunnable(activity, info, completedRunnable), item);
        } else {
            openNewspaperThen(activity, info, completedRunnable);
        }
    }

    public static Single<JsonElement> getArticleItems(Service service, Collection<String> articleIds, String viewType, Map<String, String> queryParams) {
        final StringBuilder ids = new StringBuilder();
        // Every id is followed by a comma, so ids a and b give "a,b,". An empty collection sends
        // an empty value.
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
        // Caller parameters are added after the fixed ones.
        if (queryParams != null) {
            for (String key : queryParams.keySet()) {
                itemsRequest.addQueryParam(key, queryParams.get(key));
            }
        }
        return itemsRequest.get();
    }

    public static ParameterizedType newParameterizedType(Type rawType, Type... typeArguments) {
        // At least one type argument is required. The owner type is always null.
        if (typeArguments.length == 0) {
            throw new IllegalArgumentException("Missing type arguments for " + rawType);
        }
        return new Util.ParameterizedTypeImpl(null, rawType, typeArguments);
    }

    public static final <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) {
        if (elements instanceof Collection) {
            // A Collection is added in one call. For other iterables each element is added on its
            // own, and the result is true if any add changed the collection, so duplicates
            // rejected by a Set do not count.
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

    public static Completable changePassword(Service service, String oldPassword, String newPassword) {
        final JsonObject params = new JsonObject();
        // Empty passwords are left out of the body entirely.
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

    public static final Object toFailure(Throwable exception) {
        return new kotlin.Result.Failure(exception);
    }

    public static GlideRequests glideWith(View view) {
        return (GlideRequests) Glide.with(view);
    }

    @Deprecated
    public static File getCachedImageFile(ArticleImage image, int maxWidth, boolean rebuildUrl) {
        if (!TextUtils.isEmpty(image.getUrl())) {
            try {
                String imageUrl = buildImageUrl(image, maxWidth, rebuildUrl);
                URL url = new URL(imageUrl);
                File imgFile = new File(StorageHelper.getCacheSubdirectory("common"), ImageLoader.cacheFileName(url.toString()));

                // length() is 0 for a missing file as well as an empty one, so this one check
                // covers both.
                if (imgFile.length() > 0) {
                    return imgFile;
                }

                // On a miss, the image is downloaded into the same cache path, so the next call
                // finds it there.
                if (i.f.a.d.w.y.i() && HttpRequestHelper.downloadFile(ServiceRegistry.getDefaultService(), imageUrl, imgFile)) {
                    return imgFile;
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        return null;
    }

    @Deprecated
    public static File getPageImageFile(PdfDocumentController pdfController, ArticleImage image, int maxWidth, int maxHeight) {
        File imgFile;

        // A null image or rect returns null without any lookup.
        if (image != null && image.rect != null) {
            Article article = image.article;
            if (article != null) {
                Issue issue = article.issue;
                if (issue != null && issue.getRecord() != null) {
                    Page page = article.page;
                    File dir = article.issue.getRecord().getOrCreateSubDir("article_html_image/");
                    // The name holds issue id, article id, region and both sizes, so each
                    // requested size gets its own file. Locale.US keeps the digits ASCII.
                    imgFile = new File(dir, String.format(Locale.US, "%s_%s_%s_w%sh%s",
                            article.issue.id, article.getId(), image.regionGuid, maxWidth, maxHeight));

                    // A zero-length file is treated as absent, so an earlier failed write is
                    // rebuilt rather than returned.
                    if (imgFile.exists() && imgFile.length() != 0) {
                        return imgFile;
                    }

                    try {
                        if (PdfDocument.isPDFSupported() && pdfController != null && pdfController.openDocument(page.number) != null) {
                            // The image rect is inset by 2 units on each side, so the scale maps
                            // the inner width onto maxWidth. For example, rect.width 204 and
                            // maxWidth 400 give scale 2.0, and rect.x 10 gives a slice x of (10 +
                            // 2) * 2 = 24, clamped at 0.
                            float scale = (float) maxWidth * 1.0f / (image.rect.width - 4.0f);
                            Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.RGB_565);
                            // Only a successful slice render is written to disk. Otherwise the
                            // method goes on to the cached or downloaded image.
                            if (pdfController.openDocument(page.number)
                                    .renderPageSliceToBitmap(bitmap, page.number, Math.max(0, (int) ((image.rect.x + 2.0f) * scale)),
                                    Math.max(0, (int) ((image.rect.y + 2.0f) * scale)), (int) (image.rect.width - 4.0f),
                                    (int) (image.rect.height - 4.0f), scale, scale)) {
                                // The stream is closed in the finally block even if compress
                                // throws. Any exception then lands in the catch below and ends in
                                // the cached-image fallback.
                                FileOutputStream strm = new FileOutputStream(imgFile);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, strm);
                                    bitmap.recycle();
                                } finally {
                                    strm.close();
                                }
                                // The file is checked again after writing because an empty file
                                // counts as a failed render.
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

                        // This is the last fallback, and it asks for a 400-wide image regardless
                        // of maxWidth.
                        return getArticleImageFile(pdfController, image, 400);
                    } catch (Throwable ignore) {
                        ignore.printStackTrace();
                    }
                }
            }
            // This is reached when the article, issue or record is missing, or when the render
            // path threw. Only the cache and download path is tried.
            imgFile = getCachedImageFile(image, maxWidth, true);
        } else {
            imgFile = null;
        }

        return imgFile;
    }

    public static Disposable fetchIssueAndOpen(final Activity activity, final IssuePages issuePages) {
        // Errors are only printed, and the share happens on the main thread.
        return getPageSet(issuePages.service, issuePages.id)
                .compose(new RxHelper<JsonElement>(activity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonElement -> {
                    shareIssueLink(activity, issuePages, jsonElement);
                }, (Consumer<Throwable>) Throwable::printStackTrace);
    }

    private static void shareIssueLink(final Activity activity, final IssuePages issuePages, final JsonElement jsonElement) {
        createBookmarkLink(activity, issuePages.service, null, null, issuePages, new PageNumberSet(0)).subscribe(url -> {
            // The response must contain an "issue" string. A publication that is not found gives
            // an empty title.
            String issueName = jsonElement.getAsJsonObject().get("issue").getAsString();
            Publication pub = AppGraph.instance.catalog().getPublication(Issue.cidFromIssueId(issueName));
            shareArticleOrIssue(activity, null, new Issue(issueName, pub != null ? pub.title : ""), url);
            AppGraph.instance.tracker.trackShare(Tracker.ShareContent.Issue, "");
        });
    }

    public static VideoInfo.Variant findFirstVideoOrGif(MediaEntity media) {
        // The first variant in list order that is an HLS playlist or an MP4 wins. If there is
        // none, the result is null. media.videoInfo must be non-null.
        for (VideoInfo.Variant variant : media.videoInfo.variants) {
            boolean isM3U8 = "application/x-mpegURL".equals(variant.contentType);
            if (isM3U8 || "video/mp4".equals(variant.contentType)) {
                return variant;
            }
        }
        return null;
    }

    public static boolean updateServiceUserInfo(long row, JsonObject profile) {
        final ContentValues newValues = new ContentValues();
        newValues.put("user_info", profile.toString());
        boolean ok = false;
        try {
            // The result is true unless update throws or returns -1.
            ok = AppGraph.instance.database.getDatabase().update("services", newValues, "ROWID = ?", new String[]{String.valueOf(row)}) != -1;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return ok;
    }

    public static Object getArticleImageModel(PdfDocumentController controller, ArticleImage image) {
        Article article = image.article;
        // The PDF model is used only when a controller and an issue record both exist. Otherwise
        // the image URL is the model.
        if (controller != null && article != null) {
            Issue issue = article.issue;
            if (issue != null && issue.getRecord() != null) {
                return new PdfArticleImageModel(controller, image);
            }
        }
        return getArticleUrl(image);
    }

    public static Object getSizedArticleImageModel(PdfDocumentController controller, ArticleImage image, int maxWidth) {
        Article article = image.article;
        if (controller != null && article != null) {
            Issue issue = article.issue;
            if (issue != null && issue.getRecord() != null) {
                return new PdfArticleImageModel(controller, image);
            }
        }
        return buildImageUrl(image, maxWidth, true);
    }

    public static JsonObject findJsonObject(JsonElement element, String... names) {
        // The names are tried in order, and the first one that yields an object wins.
        for (String name : names) {
            JsonObject object = getJsonObject(element, name);
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    public static Single<JsonElement> updatePageSetCollections(String pageSetId, Service service, JsonObject data) {
        RestRequest bookmark = new RestRequest(service, String.format("v1/pagesets/%s/collections/", pageSetId));
        bookmark.setBody(data);
        return bookmark.put();
    }

    public static void addIssueDateInfo(Box<IssueDateInfo> box, List<IssueDateInfo> list, Attributes attributes) {
        // A fresh object is made per issue element and held in the box, so later callbacks such as
        // setIssueDate fill that same object.
        box.value = new IssueDateInfo();
        parseIssueAttributes(box, attributes);
        list.add(box.value);
    }

    public static void shareWithText(Activity activity, Article article, Issue issue, String text, String url) throws Exception {
        shareArticleOrIssue(activity, article, issue, text + "\n\n" + url);
        trackArticleOrIssueOpen(article, issue);
    }

    public static void tintMenuIcon(MenuItem item, int color) {
        if (item == null) return;
        Drawable drawable = item.getIcon();
        if (drawable != null) {
            // mutate() keeps the tint from reaching other users of the same drawable resource.
            drawable = drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            item.setIcon(drawable);
        }
    }

    public static JsonObject buildCollectionsJson(Set<String> collections) {
        JsonObject data = new JsonObject();
        // A null or empty set still produces {"collections":[]}.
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

    public static void setIssueDate(Box<IssueDateInfo> box, String s) {
        try {
            // box.value must already be set. An unparsable date leaves the previous value and only
            // prints the error.
            box.value.issueDate = createDateFormat().parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static int compareIssueDates(IssueDateInfo o1, IssueDateInfo o2) {
        // The arguments are reversed so that sorting puts the newest issue first. A null issueDate
        // throws.
        return o2.issueDate.compareTo(o1.issueDate);
    }

    // looks up a string resource by name in the app's resource package
    public static String getStringByName(Context context, String name, String defaultValue) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                Resources appResources = context.getResources();
                // When the app has an icon, the icon's resource package is searched, which can
                // differ from getPackageName(). An icon of 0 falls back to the package name.
                int icon = context.getApplicationContext().getApplicationInfo().icon;
                int identifier = appResources.getIdentifier(name, "string",
                        icon > 0 ? context.getResources().getResourcePackageName(icon) : context.getPackageName());
                // getIdentifier returns 0 when the name is unknown, which gives the default.
                if (identifier > 0) {
                    return resources.getString(identifier);
                }
            }
        }
        return defaultValue;
    }

    public static Disposable shareArticle(final Activity activity, final Service service, final Article article) {
        return createBookmarkLink(activity, service, article, article.issue, null, null).subscribe(url -> {
            shareArticleOrIssue(activity, article, article.issue, article.getTitle() + "\n\n" + url);
            trackArticleOrIssueOpen(article, article.issue);
        });
    }

    public static List<MediaEntity> getMediaList(Tweet tweet) {
        // Media from entities comes first, then from extendedEntities. An item present in both
        // appears twice.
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

    public static Disposable shareArticleToCollections(final Activity activity, final Service service, final Article article, final Issue issue, Set<Integer> pageNumbers) {
        return createBookmarkLink(activity, service, article, issue, null, pageNumbers).subscribe(url -> {
            shareArticleOrIssue(activity, article, issue, url);
            // Article shares are tracked as articles. Issue-only shares are tracked with the
            // publication's display name, or with the cid if the catalog has no entry.
            if (article != null) {
                trackArticleOrIssueOpen(article, issue);
            } else if (issue != null) {
                Publication pub = AppGraph.instance.catalog().getPublication(issue.cid);
                if (pub != null) {
                    AppGraph.instance.tracker.trackShare(Tracker.ShareContent.Issue, pub.getDisplayName());
                } else {
                    AppGraph.instance.tracker.trackShare(Tracker.ShareContent.Issue, issue.cid);
                }
            }
        });
    }

    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            // A zero-length array is built only to obtain its class, so List<String>[] yields
            // List[].class.
            return Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // Type variables map to Object here, whatever their declared bounds.
            return Object.class;
        }
        // Null or any other Type implementation throws, and the message names the offending class.
        if (!(type instanceof WildcardType)) {
            String className = type == null ? "null" : type.getClass().getName();
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type
                    + "> is of type " + className);
        }
        // A wildcard resolves to its first upper bound, so "? extends Number" gives Number.class
        // and "? super X" gives Object.class.
        return getRawType(((WildcardType) type).getUpperBounds()[0]);
    }

    public static z0.b.a0 setProfileBackgroundImage(InputStream stream, Service service, JsonElement transformations, String imageId) throws Exception {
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
        String cacheKey = request.getCacheKey(service);
        // forceReload skips reading the cache but still refreshes it on success.
        if (!forceReload) {
            UserProfile cached = (UserProfile) ResponseCache.shared.get(cacheKey);
            if (cached != null) {
                return cached;
            }
        }
        UserProfile profile = new UserProfile();
        try {
            request.rootElement.getChild("account-status").setStartElementListener(new UserProfileListener(profile, service));
            request.execute(service, null, 30000);
            // The service record is rewritten only when name or email changed. A changed account
            // number alone is not persisted.
            if (!StringUtils.equals(service.userName, profile.userName) || !StringUtils.equals(service.userEmail, profile.userEmail)) {
                service.accountNumber = profile.accountNumber;
                service.userName = profile.userName;
                service.userEmail = profile.userEmail;
                updateServiceRecord(service);
            }
            // cached for one hour
            ResponseCache.shared.put(cacheKey, new Date().getTime() + 3600000L, profile);
            return profile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
