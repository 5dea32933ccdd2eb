package app.article.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertController;
import androidx.recyclerview.widget.RecyclerView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import ep.odyssey.PdfDocument;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.StringResourceIds;
import app.core.StyleRes;
import app.main.client.mobile.application.MainApplication;
import app.main.client.mobile.comments.AddVideoListener;
import app.main.client.mobile.comments.CancelListener;
import app.notify.advert.AdvertEntry;
import app.main.client.mobile.core.article.Article;
import app.issue.page.Article2;
import app.issue.page.Page;
import app.main.client.mobile.core.auth.AuthEndpoint;
import app.catalog.Publication;
import app.data.newspaper.SqlHelper;
import app.library.item.LibraryItem;
import i.a.a.a.h1.library.db.MyLibraryItemDbAdapter;
import app.main.client.mobile.core.log.Logger;
import app.feed.net.HttpRequestHelper;
import app.feed.net.ListElementListener;
import app.feed.net.RestRequest;
import app.main.client.mobile.core.net.TokenCache;
import app.pdf.thumbnail.PageThumbnails;
import app.main.client.mobile.events.EventBus;
import app.reading.misc.NamedArray;
import app.main.client.mobile.feature.main.offline.sync.OfflineAction;
import app.mylibrary.SortSettings;
import i.h.e.a.a.z.l;
import i.h.e.a.a.z.r;
import app.pdf.PdfDocumentController;

import org.jetbrains.annotations.NotNull;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

import z0.b.e0.e;

public class ArticleUtils {

    public static int counter;

    /**
     * Requires a positive id and a non-empty screen name.
     */
    public static boolean isValidStatus(@Nullable r socialLogger) {
        return socialLogger != null && socialLogger.id > 0 &&
                socialLogger.user != null && !TextUtils.isEmpty(socialLogger.user.screenName);
    }

    public static boolean isPhotoMedia(l mediaEntity) {
        return "photo".equals(mediaEntity.type);
    }

    public static boolean isVideoOrGif(l mediaEntity) {
        return "video".equals(mediaEntity.type) ||
                "animated_gif".equals(mediaEntity.type);
    }

    @Nullable
    public static l findFirstVideoOrGif(r socialLogger) {
        for (l mediaEntity : getMediaList(socialLogger)) {
            if (mediaEntity.type != null && isVideoOrGif(mediaEntity)) {
                return mediaEntity;
            }
        }
        return null;
    }

    /**
     * Returns the adapter position of the first child for which isViewCentered2 holds. When none
     * matches, the child count is returned instead; that is 0 for an empty list.
     */
    public static int findFirstVisibleProduct(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int index = 0; index < childCount; index++) {
                View view = recyclerView.getChildAt(index);
                if (isViewCentered2(recyclerView, view)) {
                    return recyclerView.getChildAdapterPosition(view);
                }
            }
        }
        return childCount;
    }

    /**
     * Same scan as findFirstVisibleProduct, but using isViewCentered. When no child matches, the
     * child count is returned.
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
     * Synchronized so concurrent callers for a missing token do not each fetch one. A precondition
     * failure throws, but a non-200 reply or any exception during the request returns null.
     */
    public static synchronized String getAuthToken(Service service) throws AuthService.TokenRetrievalException {
        if (service == null) {
            throw new AuthService.TokenRetrievalException("Service is null");
        }
        String cachedToken = (String) TokenCache.instance.get(service.name);
        if (cachedToken != null) {
            return cachedToken;
        }
        String ticket = getTicket(false, service);
        if (TextUtils.isEmpty(ticket)) {
            throw new AuthService.TokenRetrievalException("Ticket is empty");
        }
        String tokenUrl = AuthEndpoint.GET_TOKEN.buildUrl(service, ticket);
        if (TextUtils.isEmpty(tokenUrl)) {
            throw new AuthService.TokenRetrievalException("GetToken URI is empty");
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(tokenUrl).openConnection();
            connection.setRequestProperty("User-Agent", MainApplication.instance.deviceInfo.userAgent);
            try {
                Logger.instance.debug("Auth Services", "auth [RQ]", new Object[0]);
                if (connection.getResponseCode() != 200) {
                    String message = "auth [RS]: Code:" + connection.getResponseCode() + "(ws:"
                            + String.valueOf(connection.getHeaderFields().get("ws")) + "), Content: "
                            + HttpRequestHelper.readErrorBody(connection);
                    Logger.instance.error("Auth Services", message, new Object[0]);
                    return null;
                }
                StringBuilder builder = new StringBuilder();
                // Lines are joined without separators, which still parses as one JSON object.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                }
                String response = builder.toString();
                JSONObject object = new JSONObject(response);
                // optString yields an empty string when Token is absent. That value is returned to
                // the caller but never cached.
                String token = object.optString("Token");
                if (token != null && token.length() > 0) {
                    // Expiry is now in milliseconds plus ExpiresIn seconds times 1000. For
                    // example, ExpiresIn 3600 gives now + 3,600,000 ms. A missing ExpiresIn reads
                    // as 0, so the token expires at once.
                    TokenCache.instance.put(service.name, new Date().getTime() + object.optInt("ExpiresIn") * 1000,
                            token);
                }
                Logger.instance.debug("Auth Services", "auth [RS]: OK", new Object[0]);
                return token;
            } finally {
                // Runs on both the error return and the success return, so the connection is
                // always released.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Table and column names are formatted in, while the values are bound as arguments. "limit 1"
     * gives at most one row.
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
     * The request body is a screenSize element followed by one item element per library item. Ads
     * are collected into the list by the listener while the request executes.
     */
    public static List<AdvertEntry> requestPlasticBagAds(Service service, List<LibraryItem> list) throws Exception {
        RestRequest request = new RestRequest("get-ad-plastic-bag", false, false);
        ArrayList<AdvertEntry> ads = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        Pair pair = getScreenSize();
        builder.append(String.format("<screenSize width=\"%1$s\" height=\"%2$s\" scale=\"1\"/>", pair.first,
                pair.second));
        for (LibraryItem item : list) {
            Object[] args = new Object[2];
            args[0] = item.getId();
            Date date = item.getIssueDate();
            // Locale.US keeps the month, day and year digits in ASCII whatever the device locale
            // is.
            args[1] = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);
            builder.append(String.format("<item cid=\"%1$s\" date=\"%2$s\"/>", args));
        }
        request.requestBody = builder.toString();
        request.rootElement.getChild("item").setStartElementListener(new ListElementListener(ads));
        request.execute(service, null, 30000);
        return ads;
    }

    public static void queueArticleRequest(@NonNull String name, @NonNull int[] ids) throws Exception {
        EventBus eventBus = EventBus.instance;
        eventBus.queue.post((new NamedArray(name, ids)));
    }

    @NonNull
    public static List<LibraryItem> fillAndFilterArticles(SortSettings sortSettings, @Nullable List<LibraryItem> list) {
        // A null or empty input gives a new empty list, never null.
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }

        for (LibraryItem libraryItem : list) {
            if (!TextUtils.isEmpty(libraryItem.alternateId)) {
                continue;
            }

            Service service = MainApplication.instance.getServiceManager().getService(libraryItem.serviceId);
            Publication publication =
                    MainApplication.instance.getCatalog().findPublication(service, libraryItem.getId());
            if (publication != null) {
                libraryItem.alternateId = publication.alternateId;
                libraryItem.kind = publication.kind;
                libraryItem.children = publication.children;
            }
            if (TextUtils.isEmpty(libraryItem.alternateId)) {
                libraryItem.alternateId = libraryItem.getId();
                libraryItem.children = null;
            }
            MyLibraryItemDbAdapter.instance.updateItem(libraryItem);
        }

        // The filter is an exact id match, not a substring match. With no filter, the same list
        // instance is returned.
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
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            update = current - n;
            // Producing more than was requested is reported through onError, and the amount is
            // then clamped to 0 rather than stored as negative. For example, requested 2 and n 3
            // report -1 and store 0.
            if (update < 0L) {
                onError(new IllegalStateException("More produced than requested: " + update));
                update = 0L;
            }
        } while (!requested.compareAndSet(current, update));
        return update;
    }

    @NotNull
    public static final <T> n0.f<T> lazy(@NotNull n0.w.b.a<? extends T> initializer) {
        return new n0.m<>(initializer, null);
    }

    /**
     * Null when the path is missing or does not hold an array.
     */
    public static com.google.gson.JsonArray getJsonArray(@NotNull com.google.gson.JsonElement jsonElement, @NotNull String str) {
        jsonElement = getNestedElement(jsonElement, str);
        return (jsonElement == null || !jsonElement.isJsonArray()) ? null : jsonElement.getAsJsonArray();
    }

    @NotNull
    public static final <T extends Object> List<T> singletonListOrEmpty(T t) {
        return t != null ? toSingletonList(t) : (List<T>) (List) n0.s.p.f;
    }

    /**
     * Null elements are skipped and the order of the rest is kept.
     */
    @NotNull
    public static final <T extends Object> List<T> listOfNonNull(@Nullable T... tArr) {
        List arrayList = new ArrayList();
        int length = tArr.length;
        int i = 0;
        while (i < length) {
            Object obj = tArr[i];
            if (obj != null) {
                arrayList.add(obj);
            }
            i++;
        }
        return arrayList;
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * A missing value reads as 0.
     */
    public static int getIntValue(@NotNull com.google.gson.JsonElement jsonElement, @NotNull String str) {
        return getIntOrDefault(jsonElement, str, 0);
    }

    /**
     * An empty array throws NoSuchElementException instead of returning null.
     */
    public static final <T extends Object> T getLastElement(@NotNull T[] tArr) {
        if (tArr.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return tArr[getLastIndex(tArr)];
    }

    /**
     * An empty array gives the shared empty set and one element goes through setOf. Larger arrays
     * keep insertion order and drop duplicates.
     */
    @NotNull
    public static final <T extends Object> Set<T> arrayToSet(@NotNull T[] tArr) {
        int length = tArr.length;
        if (length == 0) {
            return (Set) n0.s.r.f;
        }
        if (length == 1) {
            return setOf(tArr[0]);
        }
        length = mapCapacity(tArr.length);
        Collection linkedHashSet = new LinkedHashSet(length);
        toCollection(tArr, linkedHashSet);
        return (Set) linkedHashSet;
    }

    /**
     * Lists of size 0 or 1 are replaced. Larger lists are returned as the same instance.
     */
    @NotNull
    public static final <T extends Object> List<T> optimizeReadOnlyList(@NotNull List<? extends T> list) {
        switch (list.size()) {
            case 0:
                return (List) n0.s.p.f;
            case 1:
                return toSingletonList(list.get(0));
            default:
                return (List<T>) list;
        }
    }

    public static File getArticleImageFile(PdfDocumentController controller, final Article2 article2, int width) {
        if (article2 == null || article2.rect == null) {
            return null;
        }

        Article article = article2.article;
        Page page = article.page;
        int number = page.number;
        File subDir = article.issueRef.getLibraryItem().getOrCreateSubDir("article_html_image/");
        // Any width other than 400 shares the "100" name, so only two cached sizes exist per
        // region.
        String contName = width == 400 ? "400" : "100";
        final File file =
                new File(subDir, String.format(Locale.US, "%s_%s_%s_%s", article.issueRef.issueId, article.getCacheKey(),
                        article2.regionGuid, contName));
        // An existing non-empty file is reused without re-rendering.
        if (file.exists() && file.length() != 0) {
            return file;
        }

        try {
            android.graphics.Bitmap srcBitmap = null;
            // Only the 400 size tries the PDF render or the zooms directory. Other sizes go
            // straight to the page archive.
            if (width == 400) {
                if (controller != null
                        && PdfDocument.isPDFSupported()
                        && article.issueRef.getLibraryItem().hasPdfFlag()
                        && controller.openDocument(number) != null) {
                    // The slice is rendered at 4x the article rect's size.
                    android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap((int) (article2.rect.width * 4f), (int) (article2.rect.height * 4f), android.graphics.Bitmap.Config.RGB_565);
                    PdfDocument pdfDocument = controller.openDocument(number);
                    // The rendered offsets are clamped at 0 so a rect starting above or left of
                    // the page stays on it.
                    if (!pdfDocument.renderPageSliceToBitmap(bitmap, number, Math.max(0, (int) (article2.rect.left * 4f)), Math.max(0, (int) (article2.rect.top * 4f)),
                            (int) article2.rect.width, (int) article2.rect.height, 4f, 4f)) {
                        return file;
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
                } else if (article.issueRef.getLibraryItem().getZoomsDir().exists()) {
                    srcBitmap = PageThumbnails.loadEntryBitmap(article.issueRef.getLibraryItem().getZoomsDir(), "p" + number + "_bg.jpg");
                }
            }

            // Taking the bottom background layer
            if (srcBitmap == null) {
                // Page images are looked up in the page archive in this order: p{n}.jpg, then
                // p{n}.png, then p{n}_bg.jpg.
                ZipFile zipFile = new ZipFile(article.issueRef.getLibraryItem().getPagesDir());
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
                    // Asks for a mutable bitmap so the foreground can be drawn onto it without a
                    // copy.
                    options.inMutable = true;
                    is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    srcBitmap = BitmapFactory.decodeStream(is, null, options);

                    // Taking the foreground layer
                    zipEntry = zipFile.getEntry("p" + number + "_fg.png");
                    if (zipEntry != null) {
                        // The decoder may still return an immutable bitmap, and a Canvas needs a
                        // mutable one.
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

            // Maps page coordinates to bitmap pixels. For example, a page 1000 wide with a bitmap
            // 2000 wide gives ratio 2, doubling the article rect.
            float ratio = (float) srcBitmap.getWidth() / page.bounds.width;
            RectF subRect = article2.rect.scale(ratio);
            // The scaled rect is clamped to the bitmap bounds, because createBitmap throws when
            // the crop runs past the source.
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

    /**
     * Also returns null when the first element itself is null.
     */
    @Nullable
    public static final <T extends Object> T firstOrNullOf(@NotNull T[] tArr) {
        return tArr.length == 0 ? null : tArr[0];
    }

    public static w0.b.k.i_2 showAddVideoDialog(Context context, final e<String> consumer) {
        w0.b.k.i_2.a builder = new w0.b.k.i_2.a(context, StyleRes.Theme_Pressreader_Info_Dialog_Alert);
        String title = MainApplication.instance.appContext.getResources().getString(StringResourceIds.add_video);
        // Title and content layout go straight into the builder's params
        AlertController.b params = builder.a;
        params.f = title;
        int layoutId = LayoutRes.article_comments_add_video_url;
        params.w = null;
        params.v = layoutId;
        params.x = false;
        final View inflate = LayoutInflater.from(context).inflate(LayoutRes.article_comments_add_video_url, null, false);
        builder.a(inflate);
        final EditText editText = (EditText) inflate.findViewById(ResourceIds2.comments_video_url);
        // The OK handler is given the consumer and the text field, so the URL is read when the
        // button is clicked.
        builder.c(android.R.string.ok, new AddVideoListener(consumer, editText));
        builder.a(android.R.string.cancel, new CancelListener());
        return builder.b();
    }
}
