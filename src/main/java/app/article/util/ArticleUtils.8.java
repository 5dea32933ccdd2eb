package app.article.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import app.core.SleepTimerActivity;
import app.core.StringResourceIds;
import analytics.AnalyticProfile;
import app.analytics.tracking.ShareContent;
import app.catalog.Publication;
import app.catalog.db.DatabaseQueries;
import app.cleaner.ExcludePathFilter;
import app.cleaner.NameContainsFilter;
import app.cleaner.ThumbnailExcludeFilter;
import i.a.a.a.d.a.collectionsave.CollectionsRepository;
import app.di.providers.PressApp;
import app.feed.net.ArticleCommentService;
import app.feed.net.HttpRequestHelper;
import app.idset.IntIdSet;
import app.io.IoUtils;
import app.issue.page.Article;
import app.issue.page.Issue;
import app.library.item.LibraryItem;
import app.library.model.IssuePages;
import app.library.model.ReadLaterAddFunction;
import app.library.model.ReadLaterToggleConsumer;
import app.localstore.list.ViewMode;
import app.logging.Logger;
import app.mylibrary.IssueOpener;
import app.notify.Box;
import app.notify.StorageHelper;
import app.page.reader.ReadingState;
import app.text.TextRange;
import app.util2.AppUtils;
import app.xml.node.XmlNode;
import java.io.File;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.annotation.Nullable;

import n0.w.c.i_2;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;

import z0.b.w;

public class ArticleUtils
{
    /**
     * Must be set before getMinimumPadding is called; while it is 0, no minimum applies.
     */
    public static float density;

    /**
     * Removes thumbnails of library items not read for more than 7 days, runs pending
     * deletions and clears leftover files from the data directories.
     */
    public static void clearOldIssueFiles()
    {
        ArrayList<LibraryItem> libraryItems = (ArrayList) PressApp.instance.getMyLibrary().getItems();
        // An empty library returns before the directory sweep, whose issues-folder filter is built
        // from the names gathered from these items.
        if (libraryItems.isEmpty())
            return;

        ArrayList<String> existsIssuesFileNames = new ArrayList<>();

        Calendar calendarWeekAgo = Calendar.getInstance();
        calendarWeekAgo.add(Calendar.DATE, -7);
        Date dateWeekAgo = calendarWeekAgo.getTime();

        for (LibraryItem item : libraryItems)
        {
            // Every item's file name goes into the list, pending deletions included; their files
            // are removed through deleteFiles instead.
            existsIssuesFileNames.add(item.getIssueFileName(false));
            // Items never read have a null date and keep their thumbnails; only a read date
            // strictly earlier than seven days before now counts.
            if (item.lastReadDate != null && item.lastReadDate.before(dateWeekAgo)) {
                // A failure on one item's thumbnails is swallowed so the remaining items are still
                // processed.
                try {
                    File thumbnailFolder = item.getPagesDirectory();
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

        // Both directories get the same two sweeps; a null or missing one is skipped.
        File dataDirectory = StorageHelper.getDataDirectory(true);
        File appRootDirectory = PressApp.instance.getUserSettings().rootDirectory;

        File[] dirs2clear = new File[] {dataDirectory, appRootDirectory};

        for (File dirToClear : dirs2clear) {
            if (dirToClear != null && dirToClear.exists()) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                List<String> namesList = new ArrayList<>();
                for (int fyear = -5; fyear < year + 5 ; fyear++) {
                    namesList.add(String.valueOf(year + fyear));
                }

                // Errors are caught as well as exceptions, so a failed sweep never stops the next
                // one or reaches the caller.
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
        // Both ids are bound as string arguments; the caller owns the returned cursor and has to
        // close it.
        return DatabaseQueries.query(PressApp.instance.databaseHelper.getDatabase(), "newspaper_radio", null, "SERVICE_ID=? AND ISSUE_ID=?", new String[] { String.valueOf(serviceId), readingState.issueId }, null);
    }

    public static void deleteOfflineActionsByType(Service aService, int actionType)
    {
        SQLiteDatabase db = PressApp.instance.databaseHelper.getDatabase();

        // A missing database makes this a no-op; failures below are logged and never thrown to the
        // caller.
        if (db == null) {
            return;
        }

        try {
            // Only rows matching both the action type and this service's id are removed.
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
        w0.h.e.o intentBuilder = w0.h.e.o.a(activity);
        // The cast selects the CharSequence overload of putExtra.
        intentBuilder.b.putExtra(Intent.EXTRA_TEXT, (CharSequence) body);
        intentBuilder.b.putExtra(Intent.EXTRA_SUBJECT, subject);
        intentBuilder.b.setType("text/plain");
        intentBuilder.c = activity.getString(StringResourceIds.system_sharing);
        intentBuilder.a();
    }

    /**
     * A wildcard is read through its first upper bound, then the first type argument is taken, so
     * a resolved Collection<String> gives String, ? extends Collection<Integer> gives Integer, and
     * a raw Collection gives Object.
     */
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
            Type[] argsA = pa instanceof i.g.a.z.b.b_2
                    ? ((i.g.a.z.b.b_2) pa).h
                    : pa.getActualTypeArguments();
            Type[] argsB = pb instanceof i.g.a.z.b.b_2
                    ? ((i.g.a.z.b.b_2) pb).h
                    : pb.getActualTypeArguments();
            // Owner types, raw types and every type argument must all match; the argument arrays
            // are compared element by element with equals.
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
            // Type variables match only when declared by the same generic declaration, compared by
            // identity, and named alike.
            return va.getGenericDeclaration() == vb.getGenericDeclaration()
                    && va.getName().equals(vb.getName());

        } else {
            // This isn't a type we support!
            return false;
        }
    }

    /**
     * An empty list gives -1. The throw null raises a NullPointerException should the call before
     * it return.
     */
    public static final <T> int lastIndex(List<? extends T> receiver) {
        if (receiver == null) {
            i_2.a("$this$lastIndex");
            throw null;
        }
        return receiver.size() - 1;
    }

    /**
     * For an empty collection the bounds are 0 and -1.
     */
    public static final n0.z.c indicesOf(Collection<?> receiver) {
        if (receiver == null) {
            i_2.a("$this$indices");
            throw null;
        }

        return new n0.z.c(0, receiver.size() - 1);
    }

    public static Rect getRectInAncestor(View view, ViewGroup ancestor) {
        // Uses the measured size, so the view must have been measured. Example: a view at 10,20
        // inside a parent at 5,5 directly under the ancestor gives left 15 and top 25.
        Rect rect = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Adds the offsets of the view and of each parent below the ancestor
        for (; view != ancestor && view != null; view = (ViewGroup) view.getParent()) {
            rect.offset(view.getLeft(), view.getTop());
        }
        return rect;
    }

    /**
     * Each insert position adds one character. Positions must be ascending, because counting stops
     * at the first one past the range start. Before it is compared, each position has the inserts
     * already counted subtracted from it. Example: start 10, end 14 and positions 3, 8, 15 give 3
     * ≤ 10, then 8 - 1 = 7 ≤ 10, then 15 - 2 = 13 > 10, so the range becomes 12 to 16.
     */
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
        // expunge-id wins over expunge-version; when neither is present, the existing code stays,
        // and the same holds for the name without cid.
        if (attrs.getIndex("expunge-id") != -1) {
            box.value.issueCode = attrs.getValue("expunge-id");
        } else if (attrs.getIndex("expunge-version") != -1) {
            box.value.issueCode = attrs.getValue("expunge-version");
        }
        // A missing issue-version gives null, which parseInt rejects with NumberFormatException,
        // leaving issueNumber unchanged.
        try {
            box.value.issueNumber = Integer.parseInt(attrs.getValue("issue-version"));
        } catch (NumberFormatException e) {}
        if (attrs.getIndex("cid") != -1) {
            box.value.issueName = attrs.getValue("cid");
        }
    }

    public static void openNewspaperInfo(SleepTimerActivity activity, NewspaperInfo newspaperInfo, boolean isSelected, boolean isArchived) {
        LibraryItem libraryItem = PressApp.instance.getMyLibrary().findItem(newspaperInfo.title, newspaperInfo.issueDate);
        // An issue already in the library is opened from it; only otherwise is a request built
        // carrying the archived and selected flags.
        if (libraryItem != null) {
            openNewspaperByIdAndDate(activity, newspaperInfo.title, newspaperInfo.issueDate);
        } else {
            IssueOpener.IssueRequest request = new IssueOpener.IssueRequest(newspaperInfo);
            request.archived = isArchived;
            request.selected = isSelected;
            fetchNewspaperInfo(activity, request, null);
        }
    }

    public static void openNewspaperArticle(Activity activity, NewspaperInfo newspaperInfo, Runnable runnable) {
        if (newspaperInfo == null) {
            return;
        }
        LibraryItem libraryItem = PressApp.instance.getMyLibrary().findItem(newspaperInfo.title, newspaperInfo.issueDate);
        // Opens only a readable item that is fully downloaded or may be opened while downloading,
        // or any readable item when mobile data is not allowed; otherwise nothing happens and
        // runnable is not run.
        if (libraryItem != null && libraryItem.isReadable() && (libraryItem.isFullyDownloaded() || !AppUtils.isMobileDataAllowed() || libraryItem.openWhileDownloading)) {
            Intent intent = PressApp.instance.appSettings.createReaderIntent(libraryItem);
            if (!TextUtils.isEmpty(newspaperInfo.code)) {
                intent.putExtra("article_id", newspaperInfo.code);
            }
            int pageNumber = newspaperInfo.index;
            // Page numbers of zero or below are not passed.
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
        LibraryItem libraryItem = PressApp.instance.getMyLibrary().findItem(str, date);
        // Removed or expired items are ignored.
        if (libraryItem != null && !libraryItem.removed && !libraryItem.expired) {
            NewspaperInfo newspaperInfo = new NewspaperInfo();
            newspaperInfo.title = str;
            newspaperInfo.issueDate = date;
            openIssueOrAd(activity, newspaperInfo, libraryItem, null);
        }
    }

    public static void trackArticleOrIssueOpen(Article article, Issue issue) {
        // An article takes precedence over the issue.
        if (article != null) {
            PressApp.instance.tracker.trackShare(ShareContent.Article, article.getId());
        } else if (issue != null) {
            // issue.year is the publication lookup key and, without a match, is tracked as the
            // share id itself.
            Publication publication = PressApp.instance.getCatalog().findPublication(issue.year);
            if (publication != null) {
                PressApp.instance.tracker.trackShare(ShareContent.Issue, publication.getShareId());
            } else {
                PressApp.instance.tracker.trackShare(ShareContent.Issue, issue.year);
            }
        }
    }

    public static void saveEnumPreference(ViewMode viewMode, String str) {
        PressApp.instance.getUserSettings().preferences.edit().putString(str, viewMode.name()).apply();
    }

    public static ViewMode loadEnumPreference(String str, ViewMode viewMode) {
        try {
            // Any failure, such as a stored name no longer in ViewMode or a non-string value under
            // the key, removes the key so the next load returns the default without failing again.
            return ViewMode.valueOf(PressApp.instance.getUserSettings().preferences.getString(str, viewMode.name()));
        } catch (Throwable unused) {
            PressApp.instance.getUserSettings().preferences.edit().remove(str).apply();
            return viewMode;
        }
    }

    public static final z0.b.b addArticleToReadLater(Service service, Article article, n0.w.b.a<n0.p> updateViewAction) {
        if (service == null) {
            i_2.a("service");
            throw null;
        } else if (article == null) {
            i_2.a("article");
            throw null;
        } else if (updateViewAction == null) {
            i_2.a("updateViewAction");
            throw null;
        } else {
            PressApp instance = PressApp.instance;
            i_2.a(instance, "ServiceLocator.getInstance()");
            CollectionsRepository collectionsRepository = instance.collectionsService;
            com.evsanor.pressreader.android.reading.seltanix.model.Collection collection = new com.evsanor.pressreader.android.reading.seltanix.model.Collection();
            collection.id = "readlater";
            collection.name = "Read later";
            collection.type = 1;
            // Toggles read-later locally: an article with no bookmark and no collections gets the
            // readlater id, and any other state is cleared.
            if (article.bookmarkId == null || article.bookmarkId.length() == 0) {
                Collection collection2 = article.collections;
                i_2.a(collection2, "article.collections");
                if (collection2.isEmpty()) {
                    Set<String> set = article.collections;
                    i_2.a(collection, "readLaterCollection");
                    set.add(collection.id);
                } else {
                    article.collections.clear();
                    article.bookmarkId = null;
                }
            } else {
                article.collections.clear();
                article.bookmarkId = null;
            }
            // The view is updated before the repository calls so it shows the new state at once.
            updateViewAction.invoke();
            w collectionsSingle = collectionsRepository.getCollectionsForArticle(service, article.getArticleKey())
                    .d(new ReadLaterAddFunction(article, collection, collectionsRepository, service));
            z0.b.b completable = new z0.b.f0.e.a.j<>(collectionsSingle).b(z0.b.c0.a.a.a()).a(new ReadLaterToggleConsumer(article, collection));
            i_2.a(completable, "collectionsService.getAr\u2026          }\n            }");
            return completable;
        }
    }

    @SuppressLint("CheckResult")
    public static void handleDeepLinkJson(Activity activity, Service service, String str) {
        if (!PressApp.instance.getConfiguration().sharing.allowAnonymous && service == null || !service.isRegisteredUser()) {
            PressApp.instance.appSettings.openAuthorization((Context) activity);
        } else {
            // Page defaults to 1; an issue object's page or Page key sets it, and a top-level page
            // primitive overrides both.
            int page = 1;
            JsonObject asJsonObject = new JsonParser().parse(str).getAsJsonObject();
            JsonElement jsonElement = asJsonObject.get("article");
            Issue issue = null;
            Article article;
            if (jsonElement != null && !asJsonObject.get("article").isJsonNull()) {
                // A malformed article is logged and treated as absent rather than ending the
                // handling.
                try {
                    article = parseArticle(asJsonObject.getAsJsonObject("article"));
                } catch (Throwable th) {
                    th.printStackTrace();
                    article = null;
                }
            } else {
                // A page set opens its issue and ends the handling; if that fails, handling falls
                // through with no article.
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
                    // The first four characters of the issue id are the publication lookup key, so
                    // the id needs at least four; an unknown publication gives an empty title.
                    Publication publication = PressApp.instance.getCatalog().findPublication(issueId.substring(0, 4));
                    String publicationTitle = publication != null ? publication.title : "";
                    issue = new Issue(issueId, publicationTitle);
                }
            }
            if (asJsonObject.has("page") && asJsonObject.get("page").isJsonPrimitive()) {
                page = asJsonObject.get("page").getAsInt();
            }
            // A comment is shared once its direct link arrives, and the link and collection paths
            // below are skipped.
            if (asJsonObject.has("comment") && asJsonObject.get("comment").isJsonObject()) {
                ArticleCommentService.getDirectLink(service, getString(asJsonObject, "article.ArticleId"), getString(asJsonObject, "comment.commentKey"))
                        .e(link -> {
                    shareArticleOrIssue(activity, null, null, getString(asJsonObject, "text") + "\n\n" + link);
                    PressApp.instance.tracker.trackShare(ShareContent.Comment, link);
                });
                return;
            }
            // A link is shared directly; without one, the article or issue goes to collections
            // with the chosen page.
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
        // Eight density-independent pixels, truncated: density 2.0 gives 16 pixels.
        int p = (int) (density * 8);

        result.left = Math.max(p, result.left);
        result.right = Math.max(p, result.right);
        result.top = Math.max(p, result.top);

        return result;
    }

    public static int getIntOrDefault(JsonElement jsonElement, String path, int defaultValue) {
        JsonElement el = getNestedElement(jsonElement, path);

        // Only a missing element yields the default; an element of the wrong kind throws from
        // getAsInt. The boolean and string getters below behave the same way.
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

    /**
     * The list must hold Publication objects. Each cid is wrapped in its own cid element and the
     * elements are concatenated, so an empty list sends an empty parameter.
     */
    public static XmlNode fetchLatestIssueInfo(List list, Service service) throws Exception {
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-latest-issue-info", false, true);
        StringBuilder sb = new StringBuilder();
        for (Publication publication : (List<Publication>) list) {
            sb.append("<cid>");
            sb.append(publication.cid);
            sb.append("</cid>");
        }
        httpRequestHelper.extraParams = sb.toString();
        httpRequestHelper.performRequest(service, null, 30000);
        return httpRequestHelper.lastXmlResponse;
    }

    public static JSONObject toTrackerJson(AnalyticProfile analyticProfile) {
        JSONObject jSONObject = new JSONObject();
        // A JSONException is logged and the object is returned with the fields put before it.
        try {
            jSONObject.put("Id", analyticProfile.id);
            jSONObject.put("Type", analyticProfile.type);
            jSONObject.put("TrackerId", analyticProfile.trackerID);
            jSONObject.put("Version", analyticProfile.version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    public static void shareArticleOrIssue(Activity activity, Article article, Issue issue, String text) {
        // The subject is the article title, else the issue title with its date, else the text
        // itself.
        String subject = article != null ? article.getHeader().title
                : issue != null
                ? String.format("%s %s", issue.title, new SimpleDateFormat("MMM d yyyy", Locale.getDefault()).format(issue.date))
                : text;
        // This runs after the subject is chosen, so the article's issue only adds its title and
        // date to the body.
        if (article != null && issue == null) {
            issue = article.issue;
        }
        String body = (issue != null
                ? issue.title + " " + issue.formatDate(activity.getString(StringResourceIds.date_format_1), Locale.getDefault()) + "\n\n"
                : "") + text;
        w0.h.e.o intentBuilder = w0.h.e.o.a(activity);
        intentBuilder.b.putExtra(Intent.EXTRA_TEXT, (CharSequence) body);
        intentBuilder.b.putExtra(Intent.EXTRA_SUBJECT, subject);
        intentBuilder.b.setType("text/plain");
        intentBuilder.c = activity.getString(StringResourceIds.system_sharing);
        intentBuilder.a();
    }
}
