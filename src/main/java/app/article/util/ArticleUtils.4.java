package app.article.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.twitter.sdk.android.core.models.Card;
import com.twitter.sdk.android.core.models.UserValue;
import app.core.ColorRes;
import app.core.StringResourceIds;
import app.notify.Box;
import app.notify.NullableBox;
import app.notify.ServiceRegistry;
import app.profile.UserProfile;
import app.catalog.Country;
import app.catalog.Publication.Kind;
import app.data.newspaper.CategoryNameComparator;
import app.data.newspaper.LocalizedNameComparator;
import app.data.newspaper.NewspaperDao;
import app.data.newspaper.NewspaperDao.GroupCounter;
import app.data.newspaper.SqlHelper;
import app.library.item.LibraryItem;
import app.article.model.Article;
import app.article.model.ArticleImage;
import app.issue.page.ArticleTag;
import app.issue.page.ImageSize;
import app.issue.page.Issue;
import app.article.model.PageSetIndex;
import app.issue.page.TextBlock;
import app.article.net.DirectLinkLoader;
import app.article.net.JsonRequestHelper;
import app.feed.net.VoteConsumer;
import app.feed.net.VoteParser;
import app.resource.download.ResourceEntry;
import app.library.model.IssuePages;
import app.di.providers.PressApp;
import app.localstore.list.FilterMenuAdapter.FilterItem;
import app.ui.rx.RxHelper;
import app.util.StringUtils;
import app.xml.node.XmlNode;
import i.h.e.a.c.p;
import kotlin.ranges.IntRange;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import java.io.IOException;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;

import z0.b.e0.e;
import z0.b.f0.b.b;
import z0.b.w;

public class ArticleUtils {
    public static volatile e<? super Throwable> errorHandler;

    public static final <K, V> Map<K, V> mapOf(n0.j<? extends K, ? extends V> pair) {
        // The result is immutable and holds exactly one entry.
        Map map = Collections.singletonMap(pair.f, pair.g);
        return map;
    }

    public static List<FilterItem> buildNewspaperFilters(boolean noBuiltins, NewspaperFilter filterTemplate) {
        ArrayList<FilterItem> items = new ArrayList<>(3);
        // This clears selection on the caller's template itself, so no clone made below carries
        // it.
        filterTemplate.selection = null;
        // Type groups are built only when the template has no type of its own.
        if (filterTemplate.type == null) {
            NewspaperDao newspaperDao = PressApp.instance.getNewspaperDao();
            ArrayList<GroupCounter> counters = new ArrayList<>();
            StringBuilder whereClause = new StringBuilder(NewspaperDao.buildServiceClause(filterTemplate.getServices(), "newspapers.service_id"));
            ArrayList<String> args = new ArrayList<>();
            newspaperDao.appendFilter(filterTemplate, whereClause, args);
            StringBuilder query = new StringBuilder();
            query.append("SELECT ");
            query.append("newspapers.type");
            query.append(", count(DISTINCT ");
            query.append("newspapers");
            query.append(".");
            StringUtils.appendAll(query, "cid", ") FROM ", "newspapers", " WHERE ");
            Cursor cursor = SqlHelper.query(query.append(whereClause).append(" GROUP BY ")
                    .append("newspapers.type").toString(), args.toArray(new String[args.size()]));
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        try {
                            GroupCounter counter = new GroupCounter();
                            // The type column holds the ordinal of Kind. A value outside the enum
                            // throws and only that row is dropped.
                            counter.kind = Kind.values()[cursor.getInt(0)];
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
            // Strength 1 is Collator.SECONDARY, so names that differ only in case sort as equal.
            collator.setStrength(1);
            Collections.sort(counters, new LocalizedNameComparator(newspaperDao, collator));
            for (GroupCounter counter : counters) {
                String str = counter.kind.getLocalizedName();
                FilterItem filterItem = new FilterItem(1, str);
                NewspaperFilter clone = filterTemplate.clone();
                filterItem.filter = clone;
                clone.type = counter.kind;
                filterItem.count = counter.count;
                clone.addTitle(str);
                filterItem.filter.key = counter.kind == Kind.Newspaper ? "newspapers" : "magazines";
                items.add(filterItem);
            }
            if (PressApp.instance.getConfig().books.enabled) {
                String str2 = Kind.Book.getLocalizedName();
                FilterItem filterItem2 = new FilterItem(1, str2);
                NewspaperFilter clone2 = filterTemplate.clone();
                filterItem2.filter = clone2;
                clone2.type = Kind.Book;
                // The books entry always shows a count of 0 and is added whenever books are
                // enabled.
                filterItem2.count = 0;
                clone2.addTitle(str2);
                filterItem2.filter.key = "books";
                items.add(filterItem2);
            }
        }
        if (!noBuiltins) {
            NewspaperFilter clone3 = filterTemplate.clone();
            clone3.mode = NewspaperFilter.Mode.Free;
            int freeCount = PressApp.instance.getNewspaperDao().countTitles(clone3);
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
        // Insertion order is kept. The user's region comes first, then the profile countries of
        // each service, then countries with favourites in descending count order. A duplicate code
        // stays at its first position.
        HashSet<String> countryCodes = new LinkedHashSet<>();
        if (Country.isKnownCountry(PressApp.instance.getUserSettings().region.countryCode)) {
            countryCodes.add(PressApp.instance.getUserSettings().region.countryCode.toLowerCase());
        }
        for (Service service : PressApp.instance.getServiceManager().getServices()) {
            UserProfile userProfile = getUserProfile(service, false);
            if (userProfile == null || !Country.isKnownCountry(userProfile.countryCode)) {
                continue;
            }
            countryCodes.add(userProfile.countryCode.toLowerCase());
        }
        NewspaperDao newspaperDao2 = PressApp.instance.getNewspaperDao();
        NewspaperFilter favoritesFilter = new NewspaperFilter(NewspaperFilter.Mode.Favorites);
        ArrayList<Country> countries = new ArrayList<>();
        StringBuilder whereClause = new StringBuilder(NewspaperDao.buildServiceClause(favoritesFilter.getServices(), "newspapers.service_id"));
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
                instance.setStrength(1);
                Collections.sort(countries, new CategoryNameComparator(newspaperDao2, instance));
            }
        } catch (Exception unused) {
        }
        // Countries with the most titles come first.
        Collections.sort(countries, (first, second) -> {
            int firstCount = first.count;
            int secondCount = second.count;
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
        // The detected country is used only when no other code was found.
        if (countryCodes.isEmpty()) {
            Country detectCurrent = Country.detectCurrent();
            if (detectCurrent != null) {
                countryCodes.add(detectCurrent.isoCode.toLowerCase());
            }
        }
        for (String str3 : countryCodes) {
            if (TextUtils.isEmpty(str3)) {
                continue;
            }
            Country country = new Country(str3, null, 0);
            // Codes with no display name produce no entry.
            if (TextUtils.isEmpty(country.displayName)) {
                continue;
            }
            FilterItem filterItem4 = new FilterItem(2, country.displayName);
            NewspaperFilter clone5 = filterTemplate.clone();
            filterItem4.filter = clone5;
            clone5.country = country;
            clone5.addTitle(country.displayName);
            NewspaperFilter newspaperFilter = filterItem4.filter;
            StringUtils.applyFilter(StringUtils.newBuilder("country."), country.isoCode, newspaperFilter);
            filterItem4.filter.addTitle(filterTemplate.titlePath);
            filterItem4.count = PressApp.instance.getNewspaperDao().countTitles(filterItem4.filter);
            // Country entries with no matching titles are left out.
            if (filterItem4.count > 0) {
                items.add(filterItem4);
            }
        }
        return items;
    }

    /**
     * Moves each range back by the lengths of the removed spans that end before it or inside it.
     */
    public static void shiftRanges(List<? extends p> list, List<int[]> list2) {
        if (list != null && list2 != null && !list2.isEmpty()) {
            int size = list2.size();
            int index = 0;
            int shiftBefore = 0;
            for (p textRange : list) {
                int shiftInside = 0;
                int nextIndex = index;
                for (; index < size; index++) {
                    int[] iArr = list2.get(index);
                    int start = iArr[0];
                    int end = iArr[1];
                    int length = end - start;
                    // A span that ends exactly at a, or anywhere short of b, counts as inside and
                    // moves only this range. A span ending at or after b has no effect. For
                    // example, with spans {2,4} and {10,12}, range 5..15 becomes 1..11, and a
                    // later range 20..25 becomes 16..21.
                    if (end < textRange.a) {
                        shiftBefore += length;
                        nextIndex++;
                    } else if (end < textRange.b) {
                        shiftInside += length;
                    }
                }
                int rangeStart = textRange.a;
                int shift = shiftInside + shiftBefore;
                textRange.a = rangeStart - shift;
                textRange.b -= shift;
                // Spans counted as inside are scanned again for the next range, because they may
                // lie wholly before it.
                index = nextIndex;
            }
        }
    }

    public static String buildImageUrl(ArticleImage image, int width, boolean scaled) {
        String url = image.getUrl();
        // A null or empty URL is returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (scaled) {
            ImageSize size = image.size;
            if (size != null && size.width > 0 && width > 0) {
                url = StringUtils.newBuilder(url).append(url.contains("?") ? "&" : "?").append("scale=")
                        .append(Math.min(400, width * 100 / image.size.width)).toString();
            }
        }
        // Protocol-relative URLs get the http scheme.
        if (url.startsWith("//")) {
            url = StringUtils.concatStrings("http:", url);
        }
        // Anything not starting with http is treated as relative and is prefixed with the
        // online-view base of the default service.
        return !url.startsWith("http") ? ResourceEntry.ONLINE_VIEW.getBaseUrl(ServiceRegistry.getDefaultService()) + url : url;
    }

    public static void addIssueDate(Box box, List list, Attributes attributes) {
        // The value is created before the attributes are parsed so that parsing has an object to
        // fill. It is added to the list only afterwards.
        box.value = new IssueDateInfo();
        parseIssueAttributes(box, attributes);
        list.add(box.value);
    }

    public static void setIssueDate(Box box, String str) {
        try {
            ((IssueDateInfo) box.value).date = createDateFormat().parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static int compareIssueDates(IssueDateInfo issueDateInfo, IssueDateInfo issueDateInfo2) {
        // The arguments are swapped, so later dates sort first.
        return issueDateInfo2.date.compareTo(issueDateInfo.date);
    }

    public static void parseWeightedTags(JsonObject jsonObject, String str, Article article) {
        ArrayList<ArticleTag> tags = new ArrayList<>();
        JsonArray jsonArray = getJsonArray(jsonObject, str);
        if (jsonArray != null) {
            for (JsonElement jsonElement : jsonArray) {
                // Entries that are not objects are skipped.
                if (jsonElement.isJsonObject()) {
                    JsonObject asJsonObject = jsonElement.getAsJsonObject();
                    ArticleTag articleTag = null;
                    String[] idKeys = {"id", "Id"};
                    int i = 0;
                    // Each field is read under both key spellings. A tag is kept only with a
                    // non-zero id and a display name.
                    int id = getFirstInt(asJsonObject, 0, 0, idKeys);
                    String displayName = getFirstString(asJsonObject, null, new String[]{"displayName", "DisplayName"});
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
                    if (id != 0 && displayName != null) {
                        articleTag = new ArticleTag(id, displayName, weight);
                    }
                    if (articleTag != null) {
                        tags.add(articleTag);
                    }
                }
            }
        }
        // Tags are always replaced, with an empty list when the array is missing.
        article.tags = tags;
    }

    public static void copyToClipboard(String str) {
        String text = StringUtils.joinToBuilder(str, "\n\n")
                .append(buildCopyrightText(PressApp.instance.appContext.getString(StringResourceIds.copyright_send_by_article),
                PressApp.instance.appContext.getString(StringResourceIds.copyright_receipt_article))).toString();
        ((ClipboardManager) PressApp.instance.appContext.getSystemService("clipboard"))
                .setPrimaryClip(ClipData.newPlainText(PressApp.instance.appContext.getString(StringResourceIds.copied_to_clipboard), text));
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(PressApp.instance.appContext, StringResourceIds.copied_to_clipboard, 0).show();
    }

    public static String buildArticleHtml(Article article, String str) {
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
                while (it.hasNext()) {
                    sb.append(it.next());
                    // The limit is checked after appending, so the paragraph that crosses 255
                    // characters is kept whole and the preview can be longer.
                    if (sb.length() > 255) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder sb2 = new StringBuilder();
        if (article.getTitle() != null && !TextUtils.isEmpty(article.getTitle().text)) {
            sb2.append("<b>");
            sb2.append(article.getTitle().text);
            sb2.append("</b><br>");
        }
        sb2.append(article.issueInfo.title);
        sb2.append(" | ");
        // The US locale keeps month names in English whatever the device language.
        sb2.append(new SimpleDateFormat("MMM d yyyy", Locale.US).format(article.issueInfo.date));
        sb2.append("<br><br>");
        TextBlock textBlock2 = article.byline;
        if (textBlock2 != null && !TextUtils.isEmpty(textBlock2.text)) {
            sb2.append(article.byline.text);
            sb2.append("<br>");
        }
        sb2.append("<br>");
        sb2.append(sb);
        sb2.append("...");
        sb2.append(String.format(" <a href=\"%s\">%s</a>", str, PressApp.instance.appContext.getResources().getString(StringResourceIds.more)));
        sb2.append("<br><br>");
        sb2.append(String.format("<a href=\"%s\">%s</a>", str, str));
        sb2.append("<br><br>&#8212&#8212&#8212<br><br>");
        sb2.append(PressApp.instance.appContext.getResources().getString(StringResourceIds.copyright));
        return sb2.toString();
    }

    public static w<String> createBookmarkLink(Activity activity, Service service, Article article, Issue issue, IssuePages issuePages, Set<Integer> set) {
        w<String> wVar;
        // Precedence is article, then page set, then issue with a library item. Anything else
        // yields an empty link.
        if (article != null) {
            wVar = new JsonRequestHelper(service, String.format("v1/articles/%s/directlink/", article.getId())).execute().d(element -> {
                return element.getAsJsonObject().get("url").getAsString();
            });
        } else if (issuePages != null) {
            wVar = fetchDirectLink(issuePages.id, service).d(element -> {
                return element.getAsJsonObject().get("url").getAsString();
            });
        } else if (issue != null && issue.getLibraryItem() != null) {
            LibraryItem record = issue.getLibraryItem();
            PageSetIndex pageSets = record.pageSets;
            IssuePages matchingPages;
            // An existing page set matching the selected pages is reused. Only when none matches
            // is a new one submitted, and its link stored on the library item.
            if (pageSets != null) {
                matchingPages = pageSets.find(set);
            } else {
                matchingPages = null;
            }
            wVar = matchingPages == null ? submitPageSet(service, issue.issueId, set).a(new DirectLinkLoader(service)).d(element -> {
                return element.getAsJsonObject().get("url").getAsString();
            }).d(new StringSaver(record)) : fetchDirectLink(matchingPages.id, service).d(element -> {
                return element.getAsJsonObject().get("url").getAsString();
            });
        } else {
            wVar = w.b("");
        }
        return wVar.a(z0.b.c0.a.a.a()).a(new RxHelper(activity, StringResourceIds.creating_bookmark)).b(error -> {
            String message = error.getMessage();
            // An empty error message falls back to the generic network error text.
            if (TextUtils.isEmpty(message)) {
                message = PressApp.instance.appContext.getResources().getString(StringResourceIds.error_network_error);
            }
            // These two server messages are mapped to localized limit messages. Any other message
            // is shown as it is.
            if (message.equals("BookmarkLimitPerIssueExceeded")) {
                message = PressApp.instance.appContext.getResources().getString(StringResourceIds.error_bookmark_limit_per_issue_exceeded);
            } else if (message.equals("BookmarkLimitExceeded")) {
                message = PressApp.instance.appContext.getResources().getString(StringResourceIds.error_bookmark_limit_exceeded);
            }
            PressApp.instance.getDialogFactory().createErrorDialog(activity, activity.getString(StringResourceIds.error_dialog_title), message).show();
        });
    }

    public static String formatDuration(long j) {
        // Milliseconds are truncated to whole seconds. Hours appear only when non-zero, so
        // 3,725,000 ms gives "1:02:05" and 65,000 ms gives "1:05".
        int i = (int) (j / 1000);
        int i2 = i % 60;
        int i3 = (i / 60) % 60;
        int i4 = i / 3600;
        if (i4 > 0) {
            return String.format(Locale.getDefault(), "%1$d:%2$02d:%3$02d", Integer.valueOf(i4), Integer.valueOf(i3), Integer.valueOf(i2));
        }
        return String.format(Locale.getDefault(), "%1$d:%2$02d", Integer.valueOf(i3), Integer.valueOf(i2));
    }

    public static final int reverseIndex(List list, int i) {
        int lastIndex = getLastIndex(list);
        // Valid indexes run from 0 to the last index. For a list of 5, index 1 maps to 3.
        if (i < 0 || lastIndex < i) {
            throw new IndexOutOfBoundsException(StringUtils.joinToBuilder("Element index ", i, " must be in range [")
                    .append(new IntRange(0, getLastIndex(list))).append("].").toString());
        }
        return getLastIndex(list) - i;
    }

    public static String buildCopyrightText(String str, String str2) {
        // $YEAR becomes the current year, and $SENT and $RECEIPT become the two arguments.
        return (PressApp.instance.appContext.getResources().getString(StringResourceIds.copyright) + PressApp.instance.appContext.getResources().getString(StringResourceIds.copyright_address)).replace("$YEAR", StringUtils.newBuilder("").append(Calendar.getInstance().get(1)).toString()).replace("$SENT", str).replace("$RECEIPT", str2);
    }

    /**
     * Hands an error that cannot be delivered to the registered handler, or else to the
     * current thread's uncaught exception handler.
     */
    public static void reportUnhandledError(Throwable th) {
        // The volatile field is read once, so the null check and the call use the same handler.
        e<? super Throwable> handler = errorHandler;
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
                // If the handler itself throws, its exception goes to the uncaught handler first.
                // Control then falls through, so the original error is reported as well.
                th3.printStackTrace();
                Thread currentThread = Thread.currentThread();
                currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, th3);
            }
        }
        th.printStackTrace();
        Thread currentThread2 = Thread.currentThread();
        currentThread2.getUncaughtExceptionHandler().uncaughtException(currentThread2, th);
    }

    public static z0.b.f toCompletable(NullableBox nullableBox) throws Exception {
        Object value = nullableBox.value;
        String str;
        if (value == null) {
            str = "";
        } else {
            str = ((XmlNode) value).getChild("status").text;
        }
        // Only a status that begins with "ok", in any case, counts as success. A missing node or
        // any other status becomes an error whose message is the status text, which is empty when
        // the node is missing.
        if (!TextUtils.isEmpty(str) && str.toLowerCase().startsWith("ok")) {
            return z0.b.f0.e.a.e.f;
        }
        RuntimeException runtimeException = new RuntimeException(str);
        b.a(runtimeException, "error is null");
        return new z0.b.f0.e.a.f(runtimeException);
    }

    public static boolean isVineCard(Card card) {
        // Both the card name and the site id must match.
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

    public static w<int[]> sendVote(Service service, String str, int i) {
        JsonRequestHelper jsonRequestHelper = new JsonRequestHelper(service, "social/vote");
        // A null id is sent as an empty parameter.
        jsonRequestHelper.urlBuilder.appendQueryParameter("id", str == null ? "" : str);
        String valueOf = String.valueOf(i);
        jsonRequestHelper.urlBuilder.appendQueryParameter("vote", valueOf != null ? valueOf : "");
        return jsonRequestHelper.execute().d(new VoteParser()).d(new VoteConsumer(str));
    }

    public static View findVisibleChild(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            // Returns the first child that passes isTargetChild, or null when none does.
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (isTargetChild(recyclerView, childAt)) {
                    return childAt;
                }
            }
        }
        return null;
    }

    public static <T> T checkNotNull(T t) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException();
    }

    public static FrameLayout createDivider(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        // The divider is full width and 1 dp tall, with 16 dp side margins. Its params are
        // LinearLayout ones, for use inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, dpToPx(1));
        layoutParams.setMargins(dpToPx(16), 0, dpToPx(16), 0);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setBackgroundResource(ColorRes.grey_10);
        return frameLayout;
    }

    public static boolean isViewCentered(RecyclerView recyclerView, View view) {
        int childCount = recyclerView.getChildCount();
        int[] iArr = new int[2];
        int[] iArr2 = new int[2];
        recyclerView.getLocationOnScreen(iArr);
        int i = iArr[1] + (recyclerView.getHeight() / 2);
        // A list with no children is never centered, whatever the view.
        if (childCount <= 0) {
            return false;
        }
        view.getLocationOnScreen(iArr2);
        // True when the view's vertical extent on screen covers the list's vertical midpoint. For
        // example, a list at top 100 with height 800 has its midpoint at 500, and a view from 450
        // to 550 covers it.
        return iArr2[1] <= i && iArr2[1] + view.getHeight() >= i;
    }
}
