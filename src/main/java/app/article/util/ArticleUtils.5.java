package app.article.util;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import app.viewcontroller.ControllerHolder;
import app.catalog.Publication;
import app.notify.ServiceRegistry;
import app.notify.ServiceReachability;
import app.issue.page.ArticleItem;
import app.log.Logger;
import app.feed.net.ServiceSettings;
import app.feed.net.HttpRequestHelper;
import app.feed.net.RestRequest;
import app.feed.net.GiftRequests;
import app.notify.Box;
import app.settings.BaseUrls;
import app.di.providers.PressApp;
import app.core.ScreenNavigator;
import app.core.SleepTimerActivity;
import app.mylibrary.IssueOpener;
import app.article.model.ArticleDraft;
import app.library.item.LibraryItem;
import app.transition.ActivityResultHandler;
import app.registration.account.RequestUserInfoFragment;
import app.io.IoUtils;
import app.io.upload.ImageUploader;
import app.feed.net.HotspotEvent;
import app.feed.net.AuthTicketListener;
import app.feed.net.DateTextListener;
import app.util.StringUtils;
import app.events.EventBus;
import app.events.ServiceChangeEvent;
import i.c.a.k;
import i.c.a.l;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.NoWhenBranchMatchedException;

import n0.w.c.i_2;

import z0.b.w;

public class ArticleUtils {

    public static float density;

    public static final void addSuppressed(Throwable $this$addSuppressed, Throwable exception) {
        if ($this$addSuppressed == null) {
            i_2.a("$this$addSuppressed");
            throw null;
        } else if (exception != null) {
            n0.v.b.a.a($this$addSuppressed, exception);
        } else {
            i_2.a("exception");
            throw null;
        }
    }

    public static final <T> void sortWith(List<T> $this$sortWith, Comparator<? super T> comparator) {
        if ($this$sortWith == null) {
            i_2.a("$this$sortWith");
            throw null;
        } else if (comparator == null) {
            i_2.a("comparator");
            throw null;
        } else if ($this$sortWith.size() > 1) {
            Collections.sort($this$sortWith, comparator);
        }
    }

    public static final String getStringResource(w0.o.a $this$getString, int resId) {
        if ($this$getString == null) {
            i_2.a("$this$getString");
            throw null;
        }
        String string = $this$getString.f_3.getString(resId);
        i_2.a(string, "getApplication<Application>().getString(res)");
        return string;
    }

    /**
     * Non-Collection iterables are not walked; they report defaultValue.
     */
    public static final <T> int collectionSizeOrDefault(Iterable<? extends T> $this$collectionSizeOrDefault, int defaultValue) {
        if ($this$collectionSizeOrDefault == null) {
            i_2.a("$this$collectionSizeOrDefault");
            throw null;
        } else if ($this$collectionSizeOrDefault instanceof Collection) {
            return ((Collection) $this$collectionSizeOrDefault).size();
        } else {
            return defaultValue;
        }
    }

    public static final <T> T first(T[] $this$first) {
        if ($this$first == null) {
            i_2.a("$this$first");
            throw null;
        } else if (($this$first.length == 0 ? 1 : 0) == 0) {
            return $this$first[0];
        } else {
            throw new NoSuchElementException("Array is empty.");
        }
    }

    public static final <T> int indexOf(T[] $this$indexOf, T element) {
        // -1 when absent; a null element matches the first null slot.
        int index = -1;
        if ($this$indexOf == null) {
            i_2.a("$this$indexOf");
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
                } else if (i_2.a(element, $this$indexOf[index3])) {
                    index = index3;
                    break;
                } else {
                    index3++;
                }
            }
        }
        return index;
    }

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
        i_2.a("$this$indexOf");
        throw null;
    }

    public static final void checkFromToIndex(int toIndex, int size) {
        // Only the upper bound is checked. toIndex equal to size passes, and negative values are
        // not rejected.
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    public static final <T> n0.f<T> lazy(n0.g mode, n0.w.b.a<? extends T> initializer) {
        if (mode == null) {
            i_2.a("mode");
            throw null;
        } else if (initializer != null) {
            // The mode's ordinal picks one of three holder types; any other ordinal throws.
            switch (mode.ordinal()) {
                case 0:
                    return new n0.m<>(initializer, null, 2, null);
                case 1:
                    return new n0.l<>(initializer);
                case 2:
                    return new n0.q<>(initializer);
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } else {
            i_2.a("initializer");
            throw null;
        }
    }

    public static final float getTopCellToolbarOverlap(final RecyclerView $this$getTopCellToolbarOverlap, final int toolbarHeight) {
        int offset;
        if ($this$getTopCellToolbarOverlap != null) {
            View view;
            if ($this$getTopCellToolbarOverlap.getChildCount() > 0) {
                view = $this$getTopCellToolbarOverlap.getChildAt(0);
                if ($this$getTopCellToolbarOverlap.getChildAdapterPosition(view) != 0) {
                    offset = 1;
                } else {
                    RecyclerView.o layoutManager = $this$getTopCellToolbarOverlap.getLayoutManager();
                    if (layoutManager != null) {
                        offset = layoutManager.i(view) - $this$getTopCellToolbarOverlap.getPaddingTop();
                    } else {
                        i_2.a();
                        throw null;
                    }
                }
            } else {
                offset = 0;
            }
            // No children gives 0, and a first child other than adapter position 0 gives 1. A
            // negative offset is scaled by the toolbar height: with toolbarHeight 100, offset -40
            // gives 0.4 and offset -150 is capped at 1.0. A positive offset also gives 1.0.
            return offset == 0 ? 0.0f : offset < 0 ? Math.min((float) toolbarHeight, -(float) offset) / ((float) toolbarHeight) : 1.0f;
        }
        i_2.a("$this$getTopCellToolbarOverlap");
        throw null;
    }

    public static final int getCellsUntilEnd(final RecyclerView $this$getCellsUntilEnd) {
        if ($this$getCellsUntilEnd != null) {
            int childCount = $this$getCellsUntilEnd.getChildCount();
            // -1 means no children or no adapter; otherwise the count runs from the last visible
            // adapter position.
            int result = -1;
            if (childCount > 0) {
                int lastVisibleItemIndex = $this$getCellsUntilEnd.getChildAdapterPosition($this$getCellsUntilEnd.getChildAt($this$getCellsUntilEnd.getChildCount() - 1));
                RecyclerView.g adapter = $this$getCellsUntilEnd.getAdapter();
                if (adapter != null) {
                    i_2.a(adapter, "it");
                    result = adapter.a() - lastVisibleItemIndex;
                }
            }
            return result;
        } else {
            i_2.a("$this$getCellsUntilEnd");
            throw null;
        }
    }

    public static void release(final LibraryItem $this$release) throws Exception {
        // A null item is ignored; exceptions from release propagate.
        if ($this$release != null) {
            $this$release.handle.release();
        }
    }

    /**
     * Only the call that moves wip from 0 emits downstream, so several errors still yield one
     * signal. When z0.b.f0.j.d.a(errors, ex) returns false, ex goes to listOf instead.
     */
    public static void emitError(final f1.d.c<?> downstream, final Throwable ex, final AtomicInteger wip, final z0.b.f0.j.b errors) {
        if (errors == null) {
            throw null;
        }
        if (z0.b.f0.j.d.a(errors, ex)) {
            if (wip.getAndIncrement() == 0) {
                downstream.a(z0.b.f0.j.d.a(errors));
            }
        } else {
            listOf(ex);
        }
    }

    /**
     * ratio weights color1 and 1 - ratio weights color2: ratio 0.25 with reds 200 and 100 gives
     * 125. Channels are truncated toward zero, and the result is always opaque.
     */
    public static int blendColors(final double ratio, final int color1, final int color2) {
        final int r2 = Color.red(color2);
        final int r3 = Color.red(color1);
        final int g2 = Color.green(color2);
        final int g3 = Color.green(color1);
        final int b2 = Color.blue(color2);
        final int b3 = Color.blue(color1);
        final double inverseRatio = 1.0 - ratio;
        return Color.rgb((int)(r3 * ratio + r2 * inverseRatio), (int)(g3 * ratio + g2 * inverseRatio), (int)(ratio * b3 + inverseRatio * b2));
    }

    /**
     * Depends on density being set first; while it is 0, every value maps to 0. At density 1.5, 3
     * maps to 4 because the product is truncated.
     */
    public static int dpToPx(final int value) {
        return (int) (value * density);
    }

    /**
     * Names are tried in order and the first present string wins; defaultValue is returned only
     * when none is found.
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
     * A field equal to invalidValue counts as absent, so invalidValue must be a value no real
     * field holds.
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
     * Keys come back sorted, and a repeated key keeps its last value. "a=1&b" gives {a=1, b=""}.
     * "a=1=2" splits into three parts and stores a with "". "=x" stores the empty key, and empty
     * segments are skipped.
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
        final StringBuilder builder = StringUtils.newCharBuilder('$');
        // Scopes 1 and 2 append a bracketed index; 3 to 5 append a dot plus the name when known;
        // other values add nothing. A stack of [1, 3] with index 2 and name "name" yields
        // "$[2].name".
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
        // MurmurHash2 with the multiplier 1540483477 and shifts of 24, 13 and 15. Only the first
        // length bytes are read, so data may be longer than length but never shorter.
        int hash = seed ^ length;
        final int blocks = length / 4;
        for (int i = 0; i < blocks; i++) {
            final int offset = i * 4;
            // Each 4-byte block is read little-endian: bytes 01 02 03 04 form the int 0x04030201
            // before mixing.
            final int k = ((data[offset + 0] & 0xff) + ((data[offset + 1] & 0xff) << 8) + ((data[offset + 2] & 0xff) << 16)
                    + ((data[offset + 3] & 0xff) << 24)) * 1540483477;
            hash = hash * 1540483477 ^ (k >>> 24 ^ k) * 1540483477;
        }
        // The 1 to 3 trailing bytes start at length & ~3. For length 7 that is index 4, and bytes
        // 6, 5 and 4 are folded in, highest first, with one multiply after the lowest.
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
        // The final mixing runs for every length, including 0, where the result depends only on
        // the seed.
        final int mixed = (hash >>> 13 ^ hash) * 1540483477;
        return mixed ^ mixed >>> 15;
    }

    public static <T> T checkNotNull(final T value, final String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static void openNewspaper(final SleepTimerActivity activity, final NewspaperInfo newspaperInfo) {
        fetchNewspaperInfo(activity, new IssueOpener.IssueRequest(newspaperInfo), null);
    }

    /**
     * A library item that is missing, removed or expired is looked up in the catalog and loaded;
     * otherwise the stored item is opened directly.
     */
    public static void fetchNewspaperInfo(final SleepTimerActivity activity, final IssueOpener.IssueRequest issueRequest, final Runnable onOpenRunnable) {
        final NewspaperInfo info = issueRequest.info;
        final LibraryItem item = PressApp.instance.getLibrary().findItem(info.title, info.issueDate);
        if (item == null || item.removed || item.expired) {
            PressApp.instance.getCatalog().findPublication(info.title).a(z0.b.c0.a.a.a()).e(data -> {
                final Publication publication = (Publication) data.value;
                // An unknown title ends the flow silently, and onOpenRunnable never runs.
                if (publication == null) {
                    return;
                }
                // Fills a missing issue date from the catalog. This also changes
                // issueRequest.info, since both names refer to the same object.
                if (info.issueDate == null) {
                    info.issueDate = publication.date;
                }
                final IssueOpener opener = PressApp.instance.createIssueOpener(activity);
                opener.issueTitle = publication.name;
                opener.newspaperInfo = issueRequest.info;
                opener.offlineOnly = issueRequest.isSelected;
                opener.hideCovers = issueRequest.isDownloaded;
                opener.showPreview = issueRequest.isArchived;
                opener.fullscreen = issueRequest.isHidden;
                opener.isFavorite = issueRequest.isNew;
                opener.issueDate = info.issueDate;
                opener.service = PressApp.instance.getServiceStore().find(info.region);
                opener.onResult = (loaded -> {
                    // The issue is opened only after a successful load of a selected request;
                    // onOpenRunnable is passed on, not run here.
                    if (loaded && issueRequest.isSelected) {
                        openNewspaperInfoAndRun(activity, info, onOpenRunnable);
                    }
                    // The flag is cleared before anything is shown, so the user-info screen
                    // appears at most once. It is pushed only for activities implementing
                    // ActivityResultHandler, but the flag is cleared either way.
                    if (PressApp.instance.getUserSettings().prefs.getBoolean("request_user_info", false)) {
                        PressApp.instance.getUserSettings().setRequestUserInfo(false);
                        if (activity instanceof ActivityResultHandler) {
                            final k router = ScreenNavigator.getCurrentRouter(activity);
                            final ScreenNavigator navigator = PressApp.instance.navigator;
                            if (navigator == null) {
                                throw null;
                            }
                            final RequestUserInfoFragment fragment = new RequestUserInfoFragment(null);
                            final ControllerHolder controller = new ControllerHolder(fragment);
                            final l transaction = new l(controller);
                            StringUtils.pushController(navigator, true, transaction, router, transaction);
                        }
                    }
                });
                opener.loadAndOpen();
            });
        } else {
            openIssueOrAd(activity, info, item, onOpenRunnable);
        }
    }

    /**
     * Checks first that some activity resolves the intent, so startActivity cannot throw
     * ActivityNotFoundException. Otherwise it returns false and starts nothing.
     */
    public static boolean startActivitySafely(final Context context, final Intent intent) {
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Tries each reachable service in order and returns true on the first that answers. A
     * differing, non-empty service URL from the response is written back and saved.
     */
    public static boolean loadBaseUrls(final Context context, final boolean offline) {
        InputStream stream = null;
        Throwable error;
        if (!offline && i.f.a.d.w.y.i()) {
            List list = PressApp.instance.getServiceReachability().getServices(true);
            // When no reachable services are known yet, every stored service is registered so the
            // loop has something to try.
            if (list.isEmpty()) {
                final ServiceReachability reachability = PressApp.instance.getServiceReachability();
                list = new ArrayList<>(PressApp.instance.getServiceStore().getAll());
                reachability.setServices(list, ServiceRegistry.getDefaultService());
            }
            error = null;
            for (Service service : (List<Service>) list) {
                try {
                    final HttpRequestHelper request = new HttpRequestHelper("get-base-urls", false, false);
                    request.cacheable = false;
                    attachParser(BaseUrls.parser, request.responseElement);
                    request.execute(service);
                    final BaseUrls current = BaseUrls.current;
                    String serviceUrl;
                    if (current == null) {
                        serviceUrl = null;
                    } else {
                        serviceUrl = current.getServiceUrl();
                    }
                    if (!TextUtils.isEmpty(serviceUrl) && !serviceUrl.equals(service.baseUrl)) {
                        service.baseUrl = serviceUrl;
                        saveService(service);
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
        // Reached when offline or when every service failed. The bundled asset is parsed so
        // BaseUrls still gets values.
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
        // false means the base URLs came from the bundled asset, not the network.
        return false;
    }

    public static w<JsonElement> getCollections(final Service service) {
        // Only the items member of the response object is passed on.
        return new RestRequest(service, "collections/").get().d(element -> element.getAsJsonObject().get("items")).e(EmptyJsonArrayFallback.instance);
    }

    public static w<JsonElement> createCollection(final Service service, final String name, final boolean isPublic) {
        final RestRequest request = new RestRequest(service, "collections/");
        final JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("isPublic", isPublic);
        request.setBody(data);
        return request.post();
    }

    public static w<JsonElement> updateCollection(final Service service, final String collectionId, final String name, final boolean isPublic) {
        final RestRequest request = new RestRequest(service, String.format("collections/%s/", collectionId));
        final JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("isPublic", isPublic);
        request.setBody(data);
        return request.put();
    }

    public static z0.b.b addArticlePost(final Service service, final ArticleDraft articleDraft) {
        // PUT to posts/ plus the article id, with the whole draft serialized by Gson as the body.
        final RestRequest request = new RestRequest(service, StringUtils.newBuilder("posts/").append(articleDraft.articleId).toString());
        request.body = new Gson().toJson(articleDraft);
        final w single = request.put();
        if (single == null) {
            throw null;
        }
        return new z0.b.f0.e.a.j<>(single);
    }

    public static z0.b.b allocateGift(final String campaignId, final String giftKey) {
        final w single = new RestRequest(ServiceRegistry.getDefaultService(), String.format("gifts/campaigns/%s/allocategift/", campaignId)).post();
        if (single == null) {
            throw null;
        }
        return new z0.b.f0.e.a.j<>(single).a(new GiftRequests().redeem(ServiceRegistry.getDefaultService(), giftKey, true));
    }

    /**
     * Three steps: a GET that yields a file identifier, then a multipart upload sending that
     * identifier and the access token as headers, then a PUT with the form body "=" + file id that
     * returns the final id.
     */
    public static w<String> uploadImage(final Service service, final String articleId, final String contentType, final InputStream in, final ImageUploader.ProgressListener progressListener) {
        final RestRequest request = new RestRequest(service, articleId);
        ServiceSettings.getImageServerUrl();
        request.setBaseUrl("https://img.media-hub.example/upload/");
        String string = contentType;
        if (contentType == null) {
            string = "";
        }
        // A null content type is sent as an empty parameter, not omitted.
        request.queryBuilder.appendQueryParameter("contentType", string);
        return request.get().d(element -> element.getAsJsonObject().get("id").getAsString()).a(identifier -> w.a(() -> {
            ImageUploader uploader = null;
            JsonObject response;
            try {
                ServiceSettings.getImageServerUrl();
                final URL url = new URL("https://img.media-hub.example/upload/" + articleId);
                final HashMap<String, String> headers = new HashMap<>(2);
                headers.put("X-File-Identifier", identifier);
                headers.put("ND-Access-Token", getAccessToken(service));
                uploader = new ImageUploader(url, true, headers);
                // The file name appends the current time in milliseconds to articleId, so repeated
                // uploads for one article get distinct names.
                uploader.addFilePart("fileToUpload", articleId + System.currentTimeMillis() + ".jpg", in, progressListener);
                final HttpURLConnection connection = uploader.finish();
                // Any status other than 200 logs the whole error body and fails with IOException;
                // 201 and other 2xx codes count as failure too.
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
                // The connection is disconnected on both paths. uploader is null only when the
                // failure came before it was created.
                if (uploader != null) {
                    uploader.connection.disconnect();
                }
                throw exception;
            }
            uploader.connection.disconnect();
            return response.get("fileId").getAsString();
        }).b(z0.b.i0.a.c)).a(identifier -> {
            final RestRequest request2 = new RestRequest(service, articleId);
            ServiceSettings.getImageServerUrl();
            request2.setBaseUrl("https://img.media-hub.example/upload/");
            request2.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            request2.body = StringUtils.concatStrings("=", identifier);
            return request2.put().d(element -> element.getAsJsonObject().get("id").getAsString());
        }).b(z0.b.i0.a.c);
    }

    /**
     * not-for-free=1 is always sent; the product id and promo code are added only when non-null.
     */
    public static void changeSubscription(final String subscriptionProductId, final String promoCode, final Service service) throws Exception {
        final HttpRequestHelper request = new HttpRequestHelper("change-user-subscription", false, false);
        Bundle extraParams = StringUtils.bundleOf("not-for-free", "1");
        if (subscriptionProductId != null) {
            extraParams.putString("subscription-product-id", subscriptionProductId);
        }
        if (promoCode != null) {
            extraParams.putString("promocode", promoCode);
        }
        if (service.isPressDisplay()) {
            extraParams.putString("advertising-id", PressApp.instance.deviceInfo.advertisingId);
            extraParams.putString("vendor-id", PressApp.instance.deviceInfo.vendorId);
            SharedPreferences sharedPreferences = PressApp.instance.appContext.getSharedPreferences("BranchAnalytics", 0);
            // The force flag is sent once and then cleared, so later calls omit force-update-ids
            // until something sets it again.
            if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                extraParams.putString("force-update-ids", "1");
                StringUtils.putBooleanPref(sharedPreferences, "ForceUpdatingIds", false);
            }
        }
        request.setExtraParams(extraParams);
        final Box<String> statusValue = new Box<>();
        request.responseElement.getChild("status").setEndTextElementListener(new TextValueListener(statusValue));
        request.performRequest(service, null, 30000);
        // A missing status element is a failure. Any status starting with OK in any letter case is
        // success, and any other text becomes the exception message.
        if (statusValue.value == null) {
            throw new Exception("Unable to change subscription");
        }
        if (!((String) statusValue.value).toUpperCase().startsWith("OK")) {
            throw new Exception((String) statusValue.value);
        }
        // Listeners hear of the service change only after a successful status.
        final EventBus eventBus = EventBus.INSTANCE;
        eventBus.subject.a(new ServiceChangeEvent(service));
    }

    public static String getProfileImageUrl(final i.h.e.a.a.z.v userProfile, final i.h.e.a.a.y.m mode) {
        String result = null;
        if (userProfile != null) {
            String imageUrl = userProfile.profileImageUrlHttps;
            if (imageUrl != null) {
                // Modes at ordinals 0 to 4 swap the NORMAL suffix for their own; ordinal 5 and a
                // null mode keep the URL as given. A null profile or URL yields null.
                if (mode != null && imageUrl != null) {
                    switch (mode.ordinal()) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4: {
                            imageUrl = imageUrl.replace(i.h.e.a.a.y.m.NORMAL.getSuffix(), mode.getSuffix());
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

    public static String getArticleUrl(final ArticleItem article) {
        return buildImageUrl(article, 0, false);
    }

    /**
     * Synchronized so concurrent callers wait for one fetch instead of each sending a request. The
     * cache key is the full request URL, so tickets are kept per service.
     */
    public static synchronized String getAuthTicket(boolean forceRefresh, final Service service) {
        final Box<String> authTicketValue = new Box<>();
        // Defaults to one hour (3600000 ms) from now. It stays only if the response has no
        // expiration-date element to replace it.
        final Box<Long> expirationDateValue = new Box<>(new Date().getTime() + 3600000L);
        final HttpRequestHelper request = new HttpRequestHelper("get-auth-ticket", false, false);
        final String key = request.buildRequestUrl(service);
        // forceRefresh skips only the cache read; a newly fetched ticket is still cached below.
        if (!forceRefresh) {
            final String storedAuthTicket = (String) HotspotEvent.cache.get(key);
            if (storedAuthTicket != null) {
                return storedAuthTicket;
            }
        }

        // Network and parse failures are swallowed, so the method returns null instead of throwing
        // when no ticket arrives.
        try {
            RootElement response = request.responseElement;
            Element ticketElement = response.getChild("auth-ticket");
            ticketElement.setEndTextElementListener(new AuthTicketListener(authTicketValue));
            response.getChild("expiration-date").setEndTextElementListener(new DateTextListener(expirationDateValue));
            request.performRequest(service, null, 30000);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }

        // Null or empty tickets are not cached, but an empty one is still returned.
        if (authTicketValue.value != null && ((String) authTicketValue.value).length() > 0) {
            HotspotEvent.cache.put(key, (Long) expirationDateValue.value, authTicketValue.value);
        }

        return (String) authTicketValue.value;
    }
}
