package app.article.util;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import app.viewcontroller.ControllerHolder;
import app.issue.page.Article;
import app.issue.page.ArticleImage;
import app.issue.page.ArticleLink;
import app.issue.page.ContinuationType;
import app.feed.net.HttpRequestHelper;
import app.di.providers.PressApp;
import app.feed.net.AttributeMapListener;
import app.feed.net.ProductListListener;
import app.library.item.LibraryItem;
import app.library.model.IssuePages;
import app.viewcontroller.BaseDialogController;
import app.issue.page.ArticleIdList;
import app.notify.StorageHelper;
import app.parsing.ValueParser;
import app.purchase.PurchaseInfo;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Callable;

import n0.w.c.i_2;

import z0.b.f0.b.b;
import z0.b.v;

public class ArticleUtils {

    /**
     * Elements are added in array order, and the same destination is returned.
     */
    public static final <T, C extends Collection<? super T>> C toCollection(T[] ts, C c2) {
        if (ts == null) {
            i_2.a("$this$toCollection");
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
            i_2.a("destination");
            throw null;
        }
    }

    public static <T> JsonArray toJsonArray(Iterable<T> iterable) {
        JsonArray jsonArray = new JsonArray();
        Iterator<T> it2 = iterable.iterator();
        if (it2.hasNext()) {
            addJsonValue(jsonArray, it2);
            while (it2.hasNext()) {
                addJsonValue(jsonArray, it2);
            }
        }
        return jsonArray;
    }

    /**
     * Only Integer, String, Character, Boolean and JsonElement are accepted. Any other type,
     * including Long, Double or null, throws.
     */
    public static <T> void addJsonValue(JsonArray jsonArray, Iterator<T> it2) {
        T value = it2.next();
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

    /**
     * article.links is always replaced, with an empty list when the key is missing. Array entries
     * that are not objects are skipped.
     */
    public static void parseLinks(JsonObject jsonObject, String str, Article article) {
        ArticleLink.Companion aVar;
        ArrayList<ArticleLink> arrayList = new ArrayList<>();
        JsonArray jsonArray = getJsonArray(jsonObject, str);
        if (jsonArray != null) {
            Iterator<JsonElement> it2 = jsonArray.iterator();
            while (it2.hasNext()) {
                JsonElement next = it2.next();
                if (next.isJsonObject()) {
                    aVar = ArticleLink.Companion;
                    JsonObject asJsonObject = next.getAsJsonObject();
                    if (aVar == null) {
                        throw null;
                    } else if (asJsonObject != null) {
                        ContinuationType continuationType = ContinuationType.Unknown;
                        // Only a Rel equal to the Continuation value marks a continuation; any
                        // other or missing Rel stays Unknown.
                        if (i_2.a((Object) getFromKeys(asJsonObject, "Unknown", new String[]{"Rel", "rel"}), (Object) ContinuationType.Continuation.getValue())) {
                            continuationType = ContinuationType.Continuation;
                        }
                        String firstNonNullString = getFromKeys(asJsonObject, "", new String[]{"Href", "href"});
                        i_2.a((Object) firstNonNullString, "JsonHelper.getFromKeys(json, \"\", \"Href\", \"href\")");
                        String firstNonNullString2 = getFromKeys(asJsonObject, (String) null, new String[]{"Text", "text"});
                        i_2.a((Object) firstNonNullString2, "JsonHelper.getFromKeys(json, null, \"Text\", \"text\")");
                        arrayList.add(new ArticleLink(firstNonNullString, firstNonNullString2, continuationType, getFromKeys(asJsonObject, (String) null, new String[]{"Type", "type"}), getFromKeys(asJsonObject, (String) null, new String[]{"Title", "title"})));
                    } else {
                        i_2.a("json");
                        throw null;
                    }
                }
            }
        }
        article.links = arrayList;
    }

    public static GetIssuesResponse fetchIssues(String str, Date date, boolean z, Service service, PurchaseInfo aVar, boolean z2) throws Exception {
        HashMap<String, String> hashMap = new HashMap<>();
        // The body is a sequence of XML fragments, and the order is fixed: CID, date, supplements,
        // store, sku and token, skip-message-queue, then device ids.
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
        if (service.e()) {
            String paramsWithIds = str5 + "<advertising-id>" + PressApp.instance.deviceInfo.advertisingId + "</advertising-id>" + "<vendor-id>" + PressApp.instance.deviceInfo.vendorId + "</vendor-id>";
            SharedPreferences sharedPreferences = PressApp.instance.context.getSharedPreferences("BranchAnalytics", 0);
            // One-shot flag: it is cleared right after being added, so only the next request
            // carries force-update-ids.
            if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                paramsWithIds = paramsWithIds + "<force-update-ids>1</force-update-ids>";
                sharedPreferences.edit().putBoolean("ForceUpdatingIds", false).apply();
            }
            str5 = paramsWithIds;
        }
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-issues", false, false);
        httpRequestHelper.requestBody = str5;
        // Listeners are attached before performRequest because the response is parsed while the
        // request runs; the maps and lists are filled only by these callbacks.
        httpRequestHelper.rootElement.getChild("issue").setStartElementListener(new AttributeMapListener(hashMap));
        LinkedList linkedList = new LinkedList();
        List arrayList2 = new LinkedList();
        httpRequestHelper.rootElement.getChild("products").getChild("product-id").setStartElementListener(new ProductListListener(date, linkedList));
        // A bundle flag is true only for the exact string "1". A missing or non-numeric id makes
        // Integer.valueOf throw during parsing.
        httpRequestHelper.rootElement.getChild("internal-bundle-products").getChild("bundle")
                .setStartElementListener(attributes -> arrayList2.add(new BundleProduct(Integer.valueOf(attributes.getValue("id"))
                .intValue(), attributes.getValue("product-name"), "1".equals(attributes.getValue("is-subscription")),
                "1".equals(attributes.getValue("non-consumable")), "1".equals(attributes.getValue("is-renewable")),
                attributes.getValue("price"),
                new BundleProduct.IssueDateTo(ValueParser.parse(attributes.getValue("issue-date-to"), 10, 1),
                attributes.getValue("issue-date-to-type")))));
        // 30000 is passed as the timeout.
        httpRequestHelper.performRequest(service, null, 30000);
        // The product list is null when the response has no products, and it is returned only when
        // neither a sku nor a token was sent.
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
        // cls2 must be cls or a supertype of it; otherwise IllegalArgumentException is thrown.
        if (cls2.isAssignableFrom(cls)) {
            return i.g.a.z.b.a(type, cls, i.g.a.z.b.a(type, cls, cls2));
        }
        throw new IllegalArgumentException();
    }

    /**
     * A null cache is ignored, and exceptions from the call are swallowed.
     */
    public static void evictAll(w0.f.f cache) {
        if (cache != null) {
            try {
                cache.a(-1);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Returns str unchanged after any pending id list is cancelled. A null list is skipped.
     */
    public static String passThrough(LibraryItem libraryItem, String str) throws Exception {
        ArticleIdList articleIdList = libraryItem.articleIdList;
        if (articleIdList != null) {
            articleIdList.cancel();
        }
        return str;
    }

    public static void cancelPending(LibraryItem libraryItem) throws Exception {
        if (libraryItem != null) {
            libraryItem.articleIdList.cancel();
        }
    }

    /**
     * A non-null item only cancels its pending list and leaves the pages untouched. Otherwise the
     * pages are replaced by the contents of set.
     */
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
     * to z0.b.f0.j.d.a, and what that returns is thrown.
     */
    public static v callScheduler(Callable<v> callable) {
        try {
            v call = callable.call();
            b.a((Object) call, "Scheduler Callable result can't be null");
            return call;
        } catch (Throwable th) {
            throw z0.b.f0.j.d.a(th);
        }
    }

    /**
     * True when the view's horizontal span on screen covers the centre x of the RecyclerView. An
     * empty RecyclerView gives false.
     */
    public static boolean isChildAtCenter(RecyclerView recyclerView, View view) {
        int childCount = recyclerView.getChildCount();
        int[] iArr = new int[2];
        int[] iArr2 = new int[2];
        recyclerView.getLocationOnScreen(iArr);
        int i = iArr[0];
        int width = (recyclerView.getWidth() / 2) + i;
        if (childCount <= 0) {
            return false;
        }
        view.getLocationOnScreen(iArr2);
        return iArr2[0] <= width && iArr2[0] + view.getWidth() >= width;
    }

    public static <T extends JsonElement> T lowerCaseKeys(T element) {
        if (element.isJsonArray()) {
            for (JsonElement jsonElement : element.getAsJsonArray()) {
                lowerCaseKeys(jsonElement);
            }
        } else if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();

            // The key set is copied because keys are removed and added during the loop. When two
            // keys differ only by case, the value left under the lowercase key depends on HashSet
            // iteration order. Objects are changed in place, and the same element is returned.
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
        i_2.a("$this$contains");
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
            i_2.a("$this$sortedWith");
            throw null;
        } else if (comparator != null) {
            if (tArr.length != 0) {
                // The array is copied so the caller's array keeps its order. An empty array skips
                // the copy and the sort.
                tArr = Arrays.copyOf(tArr, tArr.length);
                i_2.a(tArr, "java.util.Arrays.copyOf(this, size)");
                n0.s.j.a(tArr, comparator);
            }
            return n0.s.j.a(tArr);
        } else {
            i_2.a("comparator");
            throw null;
        }
    }

    /**
     * An index outside 0..length-1 gives null instead of throwing.
     */
    public static final Integer getOrNull(int[] iArr, int i) {
        if (iArr != null) {
            if (i >= 0 && i <= iArr.length - 1) {
                return Integer.valueOf(iArr[i]);
            }
            return null;
        }
        i_2.a("$this$getOrNull");
        throw null;
    }

    public static String join(Object[] objArr, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, n0.w.b.l lVar, int i2) {
        try {
            // Each bit of i2 selects the default for one parameter: 1 separator, 2 prefix, 4
            // postfix, 8 limit (-1 means no limit), 0x10 truncation mark, 0x20 transform.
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
                i_2.a("$this$joinToString");
                throw null;
            }
            if (charSequence == null) {
                i_2.a("separator");
                throw null;
            }
            if (charSequence2 == null) {
                i_2.a("prefix");
                throw null;
            }
            if (charSequence3 == null) {
                i_2.a("postfix");
                throw null;
            }
            if (charSequence4 == null) {
                i_2.a("truncated");
                throw null;
            }
            StringBuilder sb = new StringBuilder();
            ((Appendable) sb).append(charSequence2);
            int count = 0;
            // The separator is added before the limit check, so with a limit of 2, a, b, c gives
            // "a, b, ..." using the default separator and truncation mark.
            for (Object element : objArr) {
                if (++count > 1) {
                    ((Appendable) sb).append(charSequence);
                }
                if (i >= 0 && count > i) {
                    break;
                }
                n0.a.a.a.y0.m.l1.a.a(sb, element, lVar);
            }
            if (i >= 0 && count > i) {
                ((Appendable) sb).append(charSequence4);
            }
            ((Appendable) sb).append(charSequence3);
            String sb2 = sb.toString();
            i_2.a((Object) sb2, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
            return sb2;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static final <T> n0.a0.h<T> asSequence(T[] tArr) {
        if (tArr == null) {
            i_2.a("$this$asSequence");
            throw null;
        } else if (!(tArr.length == 0)) {
            return new n0.s.k(tArr);
        } else {
            return n0.a0.d.a;
        }
    }

    /**
     * A sum that wraps below zero, such as Long.MAX_VALUE + 1, returns Long.MAX_VALUE. Any other
     * negative sum does the same.
     */
    public static long saturatedAdd(long j, long j2) {
        long j3 = j + j2;
        return j3 < 0 ? Long.MAX_VALUE : j3;
    }

    /**
     * Throws NoSuchElementException for zero elements and IllegalArgumentException for more than
     * one.
     */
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
            i_2.a("$this$single");
            throw null;
        }
    }

    public static String orEmpty(String str) {
        return str != null ? str : "";
    }

    public static final void applyViewOptions(ThumbnailView thumbnailView, HubItem.Newspaper newspaper) {
        if (thumbnailView == null) {
            i_2.a("$this$applyViewOptions");
            throw null;
        } else if (newspaper == null) {
            i_2.a("item");
            throw null;
        } else {
            thumbnailView.setShowTitle(newspaper.getShowTitle());
            thumbnailView.setShowDate(newspaper.getShowDate());
            thumbnailView.setShowDownload(newspaper.getShowDownload());
            thumbnailView.setMonthYearDateFormat(newspaper.getMonthYearDateFormat());
        }
    }

    public static void deleteMessages(Service service, List<Long> list) throws Exception {
        // A null or empty list sends no request. Each id becomes one element, for example 5 gives
        // <message id='5'/>.
        if (list != null && list.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (Long l : list) {
                long longValue = l.longValue();
                sb.append("<message id='");
                sb.append(longValue);
                sb.append("'/>");
            }
            HttpRequestHelper httpRequestHelper = new HttpRequestHelper("delete-messages", false, false);
            httpRequestHelper.requestBody = sb.toString();
            httpRequestHelper.performRequest(service, null, 30000);
        }
    }

    /**
     * Only ControllerHolder controllers are touched. The cached size is zeroed before
     * requestLayout so the next pass measures from scratch.
     */
    public static final void resetDialogLayout(BaseDialogController baseDialogController) {
        if (baseDialogController != null) {
            i.c.a.c controller = baseDialogController.controller;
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
                    i_2.b("dialogContent");
                    throw null;
                }
            }
        } else {
            i_2.a("$this$requestDialogLayout");
            throw null;
        }
    }

    public static void shareByEmail(Activity activity, JsonElement jsonElement) {
        try {
            JsonObject jsonObject2 = getJsonObject(jsonElement, "article");
            String string = getString(jsonElement, "link");
            Article parseArticle = parseArticle(jsonObject2);
            ArrayList arrayList2 = new ArrayList();
            if (!((ArrayList) parseArticle.getImages()).isEmpty()) {
                String str3 = "";
                File cacheSubdirectory = StorageHelper.getCacheSubdirectory((String) null);
                int i = 0;
                for (ArticleImage articleImage : parseArticle.getImages()) {
                    try {
                        String str4 = articleImage.caption.text;
                        if (TextUtils.isEmpty(str4) && articleImage.byline != null) {
                            str4 = articleImage.byline.text;
                        }
                        // Title-based names get a counter from the second one on: the first is the
                        // bare title, then title1, title2 and so on.
                        if (TextUtils.isEmpty(str4) && parseArticle.getTitle() != null && !TextUtils.isEmpty(parseArticle.getTitle().text)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(parseArticle.getTitle().text);
                            sb.append(i == 0 ? str3 : Integer.valueOf(i));
                            str4 = sb.toString();
                            i++;
                        }
                        if (TextUtils.isEmpty(str4)) {
                            str4 = System.currentTimeMillis() + str3;
                        }
                        File file = new File(cacheSubdirectory, str4 + ".jpg");
                        // Caption, byline and title text can contain path separators such as
                        // "../", so a name that resolves outside the cache directory is never
                        // deleted or created there and falls back to a timestamp name instead.
                        boolean insideCache = isInsideDirectory(cacheSubdirectory, file);
                        if (insideCache) {
                            file.delete();
                        }
                        // createNewFile checks that the text-derived name is a usable file name;
                        // the empty file is deleted again so the download starts from nothing.
                        if (insideCache && file.createNewFile()) {
                            file.delete();
                            HttpRequestHelper.downloadFile(null, articleImage.getUrl(), file);
                            if (file.exists()) {
                                arrayList2.add(Uri.fromFile(file));
                            }
                        } else {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(System.currentTimeMillis());
                            sb2.append(".jpg");
                            File file2 = new File(cacheSubdirectory, sb2.toString());
                            file2.delete();
                            HttpRequestHelper.downloadFile(null, articleImage.getUrl(), file2);
                            if (file2.exists()) {
                                arrayList2.add(Uri.fromFile(file2));
                            }
                        }
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                    }
                }
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            String string2 = getString(jsonElement, "to");
            if (!TextUtils.isEmpty(string2)) {
                // Square brackets become spaces and the ends are trimmed, so "[x]" gives "x".
                intent.putExtra("android.intent.extra.EMAIL", new String[]{string2.replace("[", " ").replace("]", " ").trim()});
            }
            intent.setType("plain/text");
            String string3 = getString(jsonElement, "comment");
            if (!TextUtils.isEmpty(string3)) {
                string3 = string3 + " <br></br>";
            }
            if (string3 == null) {
                string3 = "";
            }
            String string4 = getString(jsonElement, "subject");
            StringBuilder sb3 = new StringBuilder();
            sb3.append(string3);
            sb3.append(getShareText(parseArticle, string));
            StringBuilder sb4 = new StringBuilder();
            sb4.append("<html><body>");
            // Newlines become HTML breaks before Html.fromHtml, because the plain newlines would
            // otherwise not show as line breaks.
            sb4.append(sb3.toString().replace("\n", "<br></br>"));
            sb4.append("</body><html>");
            intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(sb4.toString()));
            intent.putExtra("android.intent.extra.SUBJECT", string4);
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList2);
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
