/*
 * Keeps the in-memory list of library issues, loaded lazily from the local item table, and keeps
 * it in step with the server and with cleanup rules. getItems loads the list once under a monitor.
 * After that, lookups and copies read it under catalogLock's read lock, while sync code changes it
 * under the write lock. syncMessages sends unsent open statistics and parses the returned messages
 * into new, replacement and re-download items, then saves and merges them, prunes and posts change
 * events. pruneItems deletes expired or superseded advice items and trims back issues per
 * publication to the user's auto-cleanup limit.
 */
package app.library.item;

import android.database.Cursor;
import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog.Publication;
import app.core.StringResourceIds;
import app.data.newspaper.NewspaperDao;
import app.data.newspaper.SqlHelper;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.feed.net.HttpRequestHelper;
import app.issue.page.ImageSize;
import app.issue.page.Page;
import i.a.a.a.h1.library.db.MyLibraryItemDbAdapter;
import i.a.a.a.h1.library.db.MyLibraryStatsDbAdapter;
import app.mylibrary.IssueComparator;
import app.notify.Box;
import app.notify.ServiceRegistry;
import app.notify.TaskExecutor;
import app.notify.advert.AdvertEntry;
import app.article.util.ArticleUtils;
import app.util.text.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MyLibraryCatalog {
    /**
     * Static, so one sync runs at a time across every catalog instance. syncServices sets it and
     * clears it when all its per-service calls finish or fail, or at once when there are no
     * services.
     */
    public static volatile boolean syncing;
    /**
     * Guards the items list: lookups and copies take the read lock, and list edits in syncMessages
     * take the write lock. getItems also uses this object as a plain monitor for its one-time
     * load.
     */
    public static final ReentrantReadWriteLock catalogLock = new ReentrantReadWriteLock();
    /**
     * Same lock object as catalogLock under a second name, so either name guards the same state.
     */
    public static final ReentrantReadWriteLock LOCK = catalogLock;
    public static class CatalogChangedEvent {}
    /**
     * Null until the first getItems call loads it. It is volatile so the double-checked load in
     * getItems publishes the filled list to other threads.
     */
    public volatile List<LibraryItem> items;
    /**
     * Shared by findItemByNameAndDate, which synchronizes on it because SimpleDateFormat is not
     * thread-safe.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /**
     * Supplies the service list when syncServices is called with useServiceHost true.
     */
    public ServiceRegistry serviceHost;
    public static class SyncCompletedEvent {
    }

    public MyLibraryCatalog(ServiceRegistry serviceHost) {
        this.serviceHost = serviceHost;
    }

    /**
     * Runs on the shared task runner, not the caller's thread. It prunes a copy of the list and
     * collects the issue ids still in the catalog. It then deletes the statistics rows already
     * marked reported whose issue is gone, so stats for removed issues do not linger.
     */
    public void reportMissingIssues() {
        TaskExecutor.sharedRunner.execute(new TaskExecutor.CancellableTask("MyLibraryCatalog getItemsList") {
            @Override
            public void run() {
                List<LibraryItem> items = getItems();
                if (items != null) {
                    // Pruning works on a copy: deleted items are removed from the copy and through
                    // item.delete, but the catalog list itself is not edited here.
                    MyLibraryCatalog.pruneItems(new ArrayList<>(items));
                    HashSet<String> currentIds = new HashSet<>();
                    // Read again after pruning, so ids of items deleted just above are not kept.
                    for (LibraryItem libraryItem : copyItems()) {
                        currentIds.add(libraryItem.issueId);
                    }

                    ArrayList<String> reportedIds = new ArrayList<>();
                    String[] columns = new String[]{"issue_id", "open_time"};
                    // Only rows with reported=1 are candidates; rows with reported=0 stay so
                    // syncMessages can still send them.
                    Cursor cursor = SqlHelper.queryWithLogging(PressApp.instance.databaseHelper.getDatabase(), "my_library_stats", columns, "reported=1", null, null);
                    if (cursor != null) {
                        try {
                            int issueIdIndex = cursor.getColumnIndex("issue_id");
                            while (cursor.moveToNext()) {
                                reportedIds.add(cursor.getString(issueIdIndex));
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        finally {
                            cursor.close();
                        }

                        // Runs after the cursor is closed; ids that were not read because of an
                        // exception are simply not checked this time.
                        for (String issueId : reportedIds) {
                            if (!currentIds.contains(issueId)) {
                                MyLibraryStatsDbAdapter.deleteStatistics(issueId);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the first item, in list order, whose issue id starts with the prefix, or null.
     * syncMessages passes the first 12 characters of an issue id, so any item sharing those
     * leading characters matches even when its full id differs.
     */
    public final LibraryItem findItemByIdPrefix(String idPrefix) {
        LibraryItem item = null;
        catalogLock.readLock().lock();
        try {
            for (LibraryItem libraryItem : getItems()) {
                if (libraryItem.issueId.startsWith(idPrefix)) {
                    item = libraryItem;
                    break;
                }
            }
        }
        finally {
            catalogLock.readLock().unlock();
        }
        return item;
    }

    /**
     * Double-checked lazy load: the unlocked null test keeps the common path lock-free, and the
     * second test inside the monitor stops two threads from both loading. If loadItemsFromDb gets
     * no cursor, items stays null, null is returned and the next call tries again.
     */
    public final List<LibraryItem> getItems() {
        if (items == null) {
            synchronized (catalogLock) {
                if (items == null) {
                    loadItemsFromDb();
                    // Called only after items has been set, so the background task's own getItems
                    // call finds the list already loaded.
                    reportMissingIssues();
                }
            }
        }
        return items;
    }

    /**
     * Builds a fresh list from every row of the item table, filling each LibraryItem from its
     * columns plus its open time from the stats table. It repairs a missing page size, language
     * support and background color from other sources and writes those repairs back. items is
     * assigned only at the very end, so an exception while reading leaves the previous value in
     * place.
     */
    public final void loadItemsFromDb() {
        Cursor cursor = MyLibraryItemDbAdapter.queryAll();
        if (cursor == null)
            return;
        ArrayList<LibraryItem> items = new ArrayList<>();
        String licenseUrls;
        try {
            // getColumnIndex returns -1 for a missing column; only width, height and
            // mylibrary_type are checked for that below.
            int rowId = cursor.getColumnIndex("rowid");
            int downloadsId = cursor.getColumnIndex("issue_id");
            int title = cursor.getColumnIndex("title");
            int pagesCount = cursor.getColumnIndex("pages_count");
            int enableSmart = cursor.getColumnIndex("enable_smart");
            int parentName = cursor.getColumnIndex("parent_name");
            int country = cursor.getColumnIndex("country");
            int language = cursor.getColumnIndex("language");
            int state = cursor.getColumnIndex("state");
            int licenseUrlsColumn = cursor.getColumnIndex("license_urls");
            int currentPageNumber = cursor.getColumnIndex("current_page_number");
            int certificate = cursor.getColumnIndex("certificate");
            int prco_advice = cursor.getColumnIndex("advice");
            int is_right_to_left = cursor.getColumnIndex("is_right_to_left");
            int message_id = cursor.getColumnIndex("message_id");
            int download_date = cursor.getColumnIndex("download_date");
            int expiration_date = cursor.getColumnIndex("expiration_date");
            int prevent_cleanup = cursor.getColumnIndex("prevent_cleanup");
            int service_name = cursor.getColumnIndex("service_name");
            int layout_version = cursor.getColumnIndex("layout_version");
            int language_support = cursor.getColumnIndex("language_support");
            int sound_disabled = cursor.getColumnIndex("sound_disabled");
            int is_opened = cursor.getColumnIndex("is_opened");
            int is_pelridor_disabled = cursor.getColumnIndex("is_pelridor_disabled");
            int is_bookmarks_restricted = cursor.getColumnIndex("is_bookmarks_restricted");
            int is_page_printing_disabled = cursor.getColumnIndex("is_page_printing_disabled");
            int is_article_printing_disabled = cursor.getColumnIndex("is_article_printing_disabled");
            int is_comments_disabled = cursor.getColumnIndex("is_comments_disabled");
            int is_article_email_sharing_disabled = cursor.getColumnIndex("is_article_email_sharing_disabled");
            int is_diggit_disabled = cursor.getColumnIndex("is_diggit_disabled");
            int is_delicious_disabled = cursor.getColumnIndex("is_delicious_disabled");
            int is_facebook_disabled = cursor.getColumnIndex("is_facebook_disabled");
            int is_twitter_disabled = cursor.getColumnIndex("is_twitter_disabled");
            int is_livejournal_disabled = cursor.getColumnIndex("is_livejournal_disabled");
            int is_wordpress_disabled = cursor.getColumnIndex("is_wordpress_disabled");
            int is_evernote_disabled = cursor.getColumnIndex("is_evernote_disabled");
            int is_instapaper_disabled = cursor.getColumnIndex("is_instapaper_disabled");
            int is_onenote_disabled = cursor.getColumnIndex("is_onenote_disabled");
            int is_translation_disabled = cursor.getColumnIndex("is_translation_disabled");
            int is_copy_article_disabled = cursor.getColumnIndex("is_copy_article_disabled");
            int is_vote_disabled = cursor.getColumnIndex("is_vote_disabled");
            int enc_type = cursor.getColumnIndex("enc_type");
            int supplement_name = cursor.getColumnIndex("supplement_name");
            int parent_cid = cursor.getColumnIndex("parent_cid");
            int background_color = cursor.getColumnIndex("background_color");
            int width = cursor.getColumnIndex("width");
            int height = cursor.getColumnIndex("height");
            int messageDate = cursor.getColumnIndex("message_date");
            int expungeVersion = cursor.getColumnIndex("expunge_version");
            int sentTime = cursor.getColumnIndex("sent_time");
            int mylibraryType = cursor.getColumnIndex("mylibrary_type");
            int baseDir = cursor.getColumnIndex("base_dir");
            int schedule = cursor.getColumnIndex("schedule");
            while (cursor.moveToNext()) {
                LibraryItem item = new LibraryItem();
                item.libraryItemId = cursor.getLong(rowId);
                item.issueId = cursor.getString(downloadsId);
                item.title = cursor.getString(title);
                item.pageCount = cursor.getInt(pagesCount);
                item.enableSmart = cursor.getInt(enableSmart) == 1;
                item.parentName = cursor.getString(parentName);
                item.country = cursor.getString(country);
                item.language = cursor.getString(language);
                // Wrapped in an AtomicInteger because the state bits are later changed in place,
                // as in syncMessages' re-download path.
                item.stateFlags = new AtomicInteger(cursor.getInt(state));
                // Stored as one newline-separated string with empty pieces dropped, so "a\n\nb"
                // gives the two URLs a and b.
                licenseUrls = cursor.getString(licenseUrlsColumn);
                if (!TextUtils.isEmpty(licenseUrls)) {
                    String[] urls = licenseUrls.split("\n");
                    for (String url : urls) {
                        if (!TextUtils.isEmpty(url)) {
                            item.licenseUrls.add(url);
                        }
                    }
                }
                item.currentPage = cursor.getInt(currentPageNumber);
                item.certificate = cursor.getString(certificate);
                // Comes from the stats table rather than this cursor, one lookup per item.
                item.openTime = MyLibraryStatsDbAdapter.getOpenTime(item.issueId);
                item.advice = cursor.getInt(prco_advice) == 1;
                item.rightToLeft = cursor.getInt(is_right_to_left) == 1;
                item.libraryId = cursor.getLong(message_id);
                // The message id is also the sequence id of the item.
                item.libraryId = cursor.getLong(message_id);

                // Unparsable or empty text leaves completedDate unset, and one bad date does not
                // stop the item from loading.
                try {
                    String downloadDate = cursor.getString(download_date);
                    if(!TextUtils.isEmpty(downloadDate)) {
                        item.completedDate = MyLibraryItemDbAdapter.DATE_FORMAT.get().parse(downloadDate);
                    }
                } catch (Exception ignored) {}

                try {
                    String expirationDate = cursor.getString(expiration_date);
                    if(!TextUtils.isEmpty(expirationDate)) {
                        item.expirationDate = MyLibraryItemDbAdapter.DATE_FORMAT.get().parse(expirationDate);
                    }
                } catch (Exception ignored) {}

                item.preventCleanup = cursor.getInt(prevent_cleanup) == 1;
                item.serviceName = cursor.getString(service_name);
                // Stored as text. Integer.parseInt throws NumberFormatException on null or
                // non-numeric text, so such values leave the field at its default.
                try {
                    item.soundDisabled = Integer.parseInt(cursor.getString(sound_disabled));
                } catch (NumberFormatException ignored) {}
                try {
                    item.languageSupport = Integer.parseInt(cursor.getString(language_support));
                } catch (NumberFormatException ignored) {}
                try {
                    item.backgroundColor = Integer.parseInt(cursor.getString(background_color));
                } catch (NumberFormatException ignored) {}
                // Only smart-enabled items get the fallback of 1 when the column holds no number;
                // other items keep the default.
                try {
                    item.layoutVersion = Integer.parseInt(cursor.getString(layout_version));
                } catch (NumberFormatException e) {
                    if (item.enableSmart) {
                        //default value, 1-based
                        item.layoutVersion = 1;
                    }
                }
                item.expungeVersion = cursor.getString(expungeVersion);
                // Empty or null text is stored as "0", so later code always sees a version string.
                if (TextUtils.isEmpty(item.expungeVersion))
                    item.expungeVersion="0";
                item.opened = cursor.getInt(is_opened) == 1;
                item.pelridorDisabled = cursor.getInt(is_pelridor_disabled) == 1;
                item.bookmarksRestricted = cursor.getInt(is_bookmarks_restricted) == 1;
                item.pagePrintingDisabled = cursor.getInt(is_page_printing_disabled) == 1;
                item.articlePrintingDisabled = cursor.getInt(is_article_printing_disabled) == 1;
                item.commentsDisabled = cursor.getInt(is_comments_disabled) == 1;
                item.articleEmailSharingDisabled = cursor.getInt(is_article_email_sharing_disabled) == 1;
                item.diggitDisabled = cursor.getInt(is_diggit_disabled) == 1;
                item.deliciousDisabled = cursor.getInt(is_delicious_disabled) == 1;
                item.facebookDisabled = cursor.getInt(is_facebook_disabled) == 1;
                item.twitterDisabled = cursor.getInt(is_twitter_disabled) == 1;
                item.livejournalDisabled = cursor.getInt(is_livejournal_disabled) == 1;
                item.wordpressDisabled = cursor.getInt(is_wordpress_disabled) == 1;
                item.evernoteDisabled = cursor.getInt(is_evernote_disabled) == 1;
                item.instapaperDisabled = cursor.getInt(is_instapaper_disabled) == 1;
                item.onenoteDisabled = cursor.getInt(is_onenote_disabled) == 1;
                item.translationDisabled = cursor.getInt(is_translation_disabled) == 1;
                item.copyArticleDisabled = cursor.getInt(is_copy_article_disabled) == 1;
                item.voteDisabled = cursor.getInt(is_vote_disabled) == 1;
                item.encType = cursor.getInt(enc_type);
                item.supplementName = cursor.getString(supplement_name);
                item.parentCid = cursor.getString(parent_cid);

                // Guarded because the column may be absent, and an index of -1 cannot be passed to
                // getInt.
                if (width >= 0)
                    item.width = cursor.getInt(width);
                if (height >= 0)
                    item.height = cursor.getInt(height);

                item.messageDate = cursor.getLong(messageDate);

                // The stored number is an index into Publication.Kind.values(), so 0 means the
                // first constant. When the column is absent or null, the kind comes from the
                // publication with the same cid. A missing publication leaves kind unchanged, and
                // a NullPointerException during the lookup falls back to Newspaper.
                if (mylibraryType >= 0 && !cursor.isNull(mylibraryType)) {
                    item.kind = Publication.Kind.values()[cursor.getInt(mylibraryType)];
                } else {
                    try {
                        Publication publication = PressApp.instance.getNewspaperDao().findByCid(item.getId());
                        if (publication != null)
                            item.kind = publication.kind;
                    } catch (NullPointerException e) {
                        item.kind = Publication.Kind.Newspaper;
                    }
                }

                String baseDirValue = cursor.getString(baseDir);
                // An empty or null base_dir means the item uses no external directory.
                item.externalDir = TextUtils.isEmpty(baseDirValue) ? null : new File(baseDirValue);
                // Progress always starts at zero on load rather than being restored.
                item.setProgress(0, false);
                item.schedule = cursor.getString(schedule);

                // A zero or negative size is read from the stored page via Page.readPageSize and
                // written back with updateSize, so later loads find it in the row.
                if (item.width <= 0 || item.height <= 0) {
                    ImageSize imageSize = Page.readPageSize(item);
                    if (imageSize != null) {
                        item.width = (int) imageSize.width;
                        item.height = (int) imageSize.height;
                        MyLibraryItemDbAdapter.updateSize(item);
                    }
                }

                items.add(item);
            }
        } finally {
            cursor.close();
        }
        // The list is published only after the cursor has been read completely and the backfill
        // loop below has run, so readers never see a half-filled list or item.
        for (LibraryItem item : items) {
            // -1 in either field marks a value never filled in, and both are then taken from the
            // publication. languageSupport becomes 1 or 0, and backgroundColor takes a positive
            // position or else 0: position 3 gives 3, position -2 gives 0. Items whose publication
            // is not found keep -1 and are tried again on the next load.
            if (item.languageSupport == -1 || item.backgroundColor == -1) {
                Publication publication = PressApp.instance.getNewspaperDao().findByCid(item.getId());
                if (publication != null) {
                    item.languageSupport = publication.languageSupported?1:0;
                    item.backgroundColor = publication.position > 0 ? publication.position : 0;
                    MyLibraryItemDbAdapter.updateItem(item);
                }
            }
        }
        this.items = items;
    }

    /**
     * Edits the given list in place and deletes removed items through item.delete; callers pass
     * copies, so the catalog list is not changed here. Three passes run in order: drop expired
     * advice, drop advice that a real issue supersedes, then keep at most the auto-cleanup limit
     * of issues per publication id. Items with preventCleanup are never removed, and a null or
     * empty list returns at once.
     */
    public static void pruneItems(List<LibraryItem> items) {
        if (items == null || items.isEmpty())
            return;
        long now = System.currentTimeMillis();

        // remove advice items past expiration date
        int daysInWeekToExpire = StringUtils.parseIntOrDefault(PressApp.instance.appContext.getString(StringResourceIds.purchase_advice_expiration_period), 14);
        // Each pass loops over a copy so that items can be removed from the list during the loop.
        for (LibraryItem item : new ArrayList<>(items)) {
            if (item.preventCleanup)
                continue;
            if (item.advice) {
                boolean remove = item.expirationDate != null && item.expirationDate.getTime() < now;
                // An advice item with a completedDate also expires a set number of days after
                // getDate(). With 14 days, 14*24*60*60 is 1,209,600 in int arithmetic, and times
                // 1000L gives 1,209,600,000 ms added to the item's date.
                if (!remove && item.completedDate != null && daysInWeekToExpire * 24 * 60 * 60 * 1000L + item.getDate().getTime() < now)
                    remove = true;
                if (remove) {
                    item.delete();
                    items.remove(item);
                }
            }
        }

        // remove advices if there's current issue in list
        HashSet<String> issueIds = new HashSet<>();
        // Collects the ids of real downloaded issues; catalog-only and advice items do not count.
        for (LibraryItem item : new ArrayList<>(items)) {
            if (!item.advice && !item.catalogOnly) {
                issueIds.add(item.getId());
            }
        }
        for (LibraryItem item : new ArrayList<>(items)) {
            if (item.preventCleanup)
                continue;
            // An advice item is dropped once a real issue with the same getId() is present.
            if (item.advice && issueIds.contains(item.getId())) {
                item.delete();
                items.remove(item);
            }
        }

        // trim issue list to limit number of each publication
        if (!items.isEmpty()) {
            // A limit of zero or less turns trimming off.
            int limit = PressApp.instance.getUserPreferences().getAutoCleanup();
            if (limit > 0) {
                Hashtable<String, ArrayList<LibraryItem>> clumps = new Hashtable<>();
                ArrayList<LibraryItem> sortedItems = new ArrayList<>(items);
                // Sorting with IssueComparator decides which items are kept per id: the first ones
                // in that order. With limit 2 and three issues of one id, the third in sorted
                // order is deleted.
                Collections.sort(sortedItems, new IssueComparator());
                for (LibraryItem item : sortedItems) {
                    // Skipped items are neither counted toward the limit nor deleted.
                    if (item.preventCleanup || item.advice || item.catalogOnly) {
                        continue;
                    }
                    ArrayList<LibraryItem> clump = clumps.get(item.getId());
                    if (clump == null) {
                        clump = new ArrayList<>();
                        clumps.put(item.getId(), clump);
                    }
                    if (clump.size() < limit) {
                        clump.add(item);
                    } else {
                        item.delete();
                        items.remove(item);
                    }
                }
            }
        }
    }

    /**
     * Returns a new list on each call, taken under the read lock, so callers can iterate or edit
     * it while sync changes the catalog. An unloaded catalog gives an empty list. The LibraryItem
     * objects inside are shared, not copied.
     */
    public List<LibraryItem> copyItems() {
        catalogLock.readLock().lock();
        try {
            List<LibraryItem> list = getItems();
            if (list == null) {
                list = new ArrayList<>(0);
            }
            return new ArrayList<>(list);
        }
        finally {
            catalogLock.readLock().unlock();
        }
    }

    /**
     * Builds an unsaved, catalog-only advice item for the first publication the filter matches.
     * Returns null when nothing matches or the publication's service is not registered.
     */
    public static LibraryItem createItemFromFilter(NewspaperFilter filter) {
        NewspaperDao newspaperDao = PressApp.instance.getNewspaperDao();
        List<Publication> publications = newspaperDao.queryNewspapers(filter, null);
        if (publications.isEmpty()) {
            return null;
        }

        Publication publication = publications.get(0);
        if (publication != null) {
            Service service = PressApp.instance.getServiceManager().getServiceById(publication.itemId);
            if (service == null) {
                return null;
            }

            LibraryItem item = new LibraryItem();
            item.catalogOnly = true;
            item.title = publication.title;
            item.advice = true;
            // Uses the publication date in milliseconds as the library id, or the publication's
            // hashCode when there is no date.
            item.libraryId = publication.date != null ? publication.date.getTime() : publication.hashCode();
            item.serviceName = service.host;
            // The issue id is the publication name followed by the eight-digit year-month-day
            // date, when there is one.
            item.issueId = publication.name + (publication.date != null ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(publication.date) : "");
            // parentCid is set to the item's own getId() value.
            item.parentCid = item.getId();
            item.width = publication.previewWidth;
            // width takes previewWidth, and height takes the publication's sequence field.
            item.height = publication.sequence;

            return item;
        }

        return null;
    }

    /**
     * Syncs each service on the RxJava io scheduler, all in parallel. onErrorComplete turns a
     * failing service into a completed one, so the others continue and the completion action still
     * runs. The method returns at once, before syncing finishes, and a call made while syncing is
     * true is ignored.
     */
    public void syncServices(final boolean useServiceHost) {
        if (syncing)
            return;

        // Set before the service list is read, so a second call during this one returns early.
        syncing = true;
        List<Service> serviceList;
        if (useServiceHost)
            serviceList = serviceHost.getServices();
        else
            serviceList = PressApp.instance.getServiceReachability().getServices(true);
        if (!serviceList.isEmpty()) {
            io.reactivex.Observable.fromIterable(serviceList)
                    .flatMapCompletable(new io.reactivex.functions.Function() {
                        @Override
                        public Object apply(Object object) throws Exception {
                            Service service = (Service) object;
                            // Each service's work is a ServiceCallAction wrapped in a Completable.
                            return io.reactivex.Completable.fromAction(new ServiceCallAction(MyLibraryCatalog.this, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorComplete();
                        }
                    })
                    .subscribe(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs after every per-service Completable has completed, letting the
                            // next syncServices call through.
                            syncing = false;
                        }

                    }, new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object object) throws Exception {
                            Throwable throwable = (Throwable) object;
                            syncing = false;
                            throwable.printStackTrace();
                        }
                    });
        }
        else {
            syncing = false;
        }
    }

    /**
     * Synchronized on the catalog, like syncServiceAndOrder and syncMessages, so calls into them
     * from different threads run one at a time.
     */
    public synchronized boolean syncService(final Service service) {
        return syncServiceAndOrder(service, false);
    }

    /**
     * Starts syncMessages with two new empty lists for the parsed messages and deletions.
     */
    public synchronized boolean syncServiceAndOrder(final Service service, boolean flag) {
        boolean ok = syncMessages(service, new ArrayList<LibraryItem>(), new ArrayList<LibraryItem>());
        return ok;
    }

    /**
     * Messages synchronisation service.
     */
    public synchronized boolean syncMessages(final Service service, final List<LibraryItem> messageList, final List<LibraryItem> deleteList) {
        // Holds the item that the current message element's child listeners are filling;
        // IssueStartListener replaces it at each message start.
        final Box<LibraryItem> currentItem = new Box<>();
        // Filled by the response listeners. After the request, any ids here are handed to a
        // background LibraryUpdateTask.
        final ArrayList<Long> issueIdsToDelete = new ArrayList<>();
        // Each unsent open report gets a random GUID. This map lets MyLibraryStatsListener find
        // the issue id for each GUID the server echoes back in open-reports-result.
        final Map<UUID, String> guidIssueIdMap = new HashMap<>();

        HttpRequestHelper request = new HttpRequestHelper("get-messages", false, false);
        StringBuilder sb = new StringBuilder();

        // * Add print reports to my library service request ***

        // Get all not yet sent my library open statistics
        String[] columns = new String[]{"issue_id", "open_time"};
        Cursor cursor = SqlHelper.queryWithLogging(PressApp.instance.databaseHelper.getDatabase(), "my_library_stats", columns, "reported=0", null, null);

        if (cursor != null) {
            try {
                // The print-reports block is added only when there are unsent rows; otherwise the
                // request carries just the thumbnail width.
                if (cursor.getCount() > 0) {
                    sb.append("<print-reports>");

                    int issueIdIndex = cursor.getColumnIndex("issue_id");
                    int openTimeIndex = cursor.getColumnIndex("open_time");

                    // Add all not yet sent my library open statistics as print reports
                    while (cursor.moveToNext()) {
                        String issueId = cursor.getString(issueIdIndex);
                        String openTime = cursor.getString(openTimeIndex);
                        UUID guid = UUID.randomUUID();

                        guidIssueIdMap.put(guid, issueId);
                        // Each row becomes one open element carrying its GUID, issue id and open
                        // time, with values inserted as read from the database.
                        sb.append(String.format("<open guid=\"%s\" issueid=\"%s\" datetime=\"%s\" />", guid, issueId, openTime));
                    }
                    sb.append("</print-reports>");
                }
            }
            finally {
                cursor.close();
            }
        }

        // The thumbnail-width element is appended after any print reports, on every request.
        request.extraParams = sb.append("<thumbnail-width>768</thumbnail-width>").toString();

        request.responseElement
                .getChild("open-reports-result")
                .getChild("open")
                .setStartElementListener(new MyLibraryStatsListener(this, guidIssueIdMap));

        // * Process message result ***

        final Box<Long> messageId = new Box<>();

        // This Box is seeded with the current time in milliseconds, and IssueStartListener
        // receives it along with the lists.
        long currentDate = System.currentTimeMillis();
        messageId.value = currentDate;
        // Passed to IssueStartListener for parsing day/month/year-plus-time text in the response.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);

        // The child listeners below run at each field's end text and write into currentItem, so
        // they depend on IssueStartListener having set it at the message start.
        Element message = request.responseElement.getChild("message");
        message.setStartElementListener(new IssueStartListener(this, messageId, messageList, currentItem, issueIdsToDelete, deleteList, sdf, service));

        message.getChild("issue-id").setEndTextElementListener(new GuidListener(this, currentItem));
        message.getChild("title").setEndTextElementListener(new PTextListener(this, currentItem));
        message.getChild("pages").setEndTextElementListener(new QuantityListener(this, currentItem));
        message.getChild("enable-smart").setEndTextElementListener(new RBooleanListener(this, currentItem));
        message.getChild("parent-name").setEndTextElementListener(new ParentNameOptionalListener(this, currentItem));
        message.getChild("supplement-name").setEndTextElementListener(new SupplementNameListener(this, currentItem));
        message.getChild("parent-cid").setEndTextElementListener(new ParentCidListener(this, currentItem));
        message.getChild("country").setEndTextElementListener(new CountryTextListener(this, currentItem));
        message.getChild("language").setEndTextElementListener(new LanguageTextListener(this, currentItem));
        message.getChild("sound-disabled").setEndTextElementListener(new RankListener(this, currentItem));
        message.getChild("pelridor-disabled").setEndTextElementListener(new ZFlagListener(this, currentItem));
        message.getChild("bookmarks-restricted").setEndTextElementListener(new BFlagListener(this, currentItem));
        message.getChild("page-printing-disabled").setEndTextElementListener(new CFlagListener(this, currentItem));
        message.getChild("article-printing-disabled").setEndTextElementListener(new ArticlePrintingDisabledListener(this, currentItem));
        message.getChild("comments-disabled").setEndTextElementListener(new FlagTextListener(this, currentItem));
        message.getChild("article-email-sharing-disabled").setEndTextElementListener(new FlagElementListenerE(this, currentItem));
        message.getChild("diggit-disabled").setEndTextElementListener(new FlagElementListenerF(this, currentItem));
        message.getChild("delicious-disabled").setEndTextElementListener(new FlagElementListenerG(this, currentItem));
        message.getChild("facebook-disabled").setEndTextElementListener(new FlagElementListenerH(this, currentItem));
        message.getChild("twitter-disabled").setEndTextElementListener(new FlagElementListenerI(this, currentItem));
        message.getChild("livejournal-disabled").setEndTextElementListener(new FlagElementListenerJ(this, currentItem));
        message.getChild("wordpress-disabled").setEndTextElementListener(new KFlagListener(this, currentItem));
        message.getChild("evernote-disabled").setEndTextElementListener(new LFlagListener(this, currentItem));
        message.getChild("instapaper-disabled").setEndTextElementListener(new MFlagListener(this, currentItem));
        message.getChild("onenote-disabled").setEndTextElementListener(new NFlagListener(this, currentItem));
        message.getChild("translation-disabled").setEndTextElementListener(new OFlagListener(this, currentItem));
        message.getChild("copy-article-disabled").setEndTextElementListener(new PFlagListener(this, currentItem));
        message.getChild("vote").setEndTextElementListener(new QFlagListener(this, currentItem));
        message.getChild("get-license-url3").setEndTextElementListener(new ServiceUrlListener(this, currentItem, service));
        message.getChild("expiration-date").setEndTextElementListener(new ExpirationDateListener(this, currentItem));

        boolean success = true;
        try {
            // The listeners above run while the response is parsed, so messageList, deleteList and
            // issueIdsToDelete are filled when this returns.
            request.performRequest(service,null, 30000);

            if (!issueIdsToDelete.isEmpty()) {
                final ArrayList<Long> fileNames = new ArrayList<>(issueIdsToDelete);
                TaskExecutor.sharedRunner.execute(new LibraryUpdateTask(this, "Delete messages", service, fileNames));
            }
        }
        catch (Throwable err) {
            err.printStackTrace();
            success = false;
        }
        // Cleared after a copy was handed to the background task.
        issueIdsToDelete.clear();

        boolean refreshInterface = false;

        if (messageList != null && !messageList.isEmpty()) {
            // Sorted with IssueComparator so items are merged in a fixed order.
            Collections.sort(messageList, new IssueComparator());
            for (int i = 0; i < messageList.size(); i++) {
                LibraryItem messageItem = messageList.get(i);
                // Fills kind, schedule, language support and background color from the service's
                // publication; with no match, the parsed values stay.
                Publication publication = PressApp.instance.getNewspaperDao().findByCidInService(service, messageItem.getId());
                if (publication != null) {
                    messageItem.kind = publication.kind;
                    messageItem.schedule = publication.frequency;
                    messageItem.languageSupport = publication.languageSupported?1:0;
                    messageItem.backgroundColor = publication.position > 0 ? publication.position : 0;
                }

                // The first 12 characters of the issue id pick an existing item. An existing item
                // that is not advice is left as it is, and this message is not added.
                String idPrefix = messageItem.issueId.substring(0, 12);
                LibraryItem item = findItemByIdPrefix(idPrefix);
                if (item != null) {
                    // replace an advice item with a purchased one
                    if (item.advice) {
                        // The purchased item takes over the advice item's row id and message id, so
                        // updateItem overwrites the same database row. The old messageDate and
                        // message id are kept only when positive.
                        messageItem.libraryItemId = item.libraryItemId;
                        if (item.messageDate > 0) {
                            messageItem.messageDate = item.messageDate;
                        }
                        if (item.libraryId > 0) {
                            messageItem.libraryId = item.libraryId;
                        }

                        MyLibraryItemDbAdapter.updateItem(messageItem);
                        messageItem.clearTempFiles();
                        catalogLock.writeLock().lock();
                        // The advice item leaves the list and the purchased one takes its place,
                        // both while the write lock is held.
                        getItems().remove(item);
                        getItems().add(messageItem);
                        catalogLock.writeLock().unlock();
                    }
                }
                else {
                    // New items get a cache directory before the insert, and the row id that
                    // insertItem returns is stored on the item.
                    messageItem.chooseCacheDir();
                    messageItem.libraryItemId = MyLibraryItemDbAdapter.insertItem(messageItem);
                    messageItem.clearTempFiles();
                    catalogLock.writeLock().lock();
                    getItems().add(messageItem);
                    catalogLock.writeLock().unlock();
                }
            }

            refreshInterface = true;
        }

        if (deleteList != null && !deleteList.isEmpty()) {
            Collections.sort(deleteList, new IssueComparator());
            for (int i = 0; i < deleteList.size(); i++) {
                LibraryItem deleteItem = deleteList.get(i);
                // Same 12-character prefix lookup as above; a delete entry with no matching item
                // is skipped.
                String idPrefix = deleteItem.issueId.substring(0, 12);
                final LibraryItem item = findItemByIdPrefix(idPrefix);
                if (item != null) {
                    refreshInterface = true;
                    // Same full id means the issue is kept but reset. Any download is cancelled,
                    // its layout directory removed and the state bits with values 8 and 1 cleared.
                    // A new download is then requested unless the item is busy.
                    if (item.issueId.equals(deleteItem.issueId)) {
                        if (item.hasDownloadFlag()) {
                            item.cancelDownload();
                        }
                        item.getLayoutDir().delete();
                        item.stateFlags.set(item.getStatusFlags() & ~8 & ~1);
                        if (!item.isBusy()) {
                            item.requestDownload(true);
                        }
                    }
                    else {
                        // A different full id means the found item is deleted and the delete entry
                        // inserted in its place, taking over a positive messageDate and library
                        // id.
                        if (item.messageDate > 0) {
                            deleteItem.messageDate = item.messageDate;
                        }
                        if (item.libraryId > 0) {
                            deleteItem.libraryId = item.libraryId;
                        }
                        catalogLock.writeLock().lock();
                        item.delete();
                        // insertItem returns the new row id, which is stored on the entry before
                        // it joins the list.
                        deleteItem.libraryItemId = MyLibraryItemDbAdapter.insertItem(deleteItem);
                        getItems().add(deleteItem);
                        catalogLock.writeLock().unlock();
                    }
                }
            }
        }

        // Under the write lock, requests adverts for the whole list and gives each item its
        // matching entries. A failure is printed, and the lock is released afterwards.
        if(PressApp.instance.getAppConfiguration().advertsEnabled){
            catalogLock.writeLock().lock();
            try {
                List<AdvertEntry> items = ArticleUtils.requestPlasticBagAds(ServiceRegistry.getDefaultService(), getItems());
                for(LibraryItem item :getItems())
                    AdvertEntry.assignTo(items, item);
            } catch (Exception e) {
                e.printStackTrace();
            }
            catalogLock.writeLock().unlock();
        }

        // Runs only when the message or delete list changed something. Pruning works on a copy,
        // then the change events are posted and the data store is invalidated with -1.
        if (refreshInterface) {
            pruneItems(new ArrayList<>(getItems()));
            if (deleteList != null && !deleteList.isEmpty()) {
                // SyncCompletedEvent is posted only when the delete list was non-empty, and before
                // CatalogChangedEvent.
                EventBus.instance.bus.post(new SyncCompletedEvent());
            }
            EventBus.instance.bus.post(new CatalogChangedEvent());
            PressApp.instance.dataStore.invalidate(-1L);
        }
        // Reflects only whether the request itself succeeded, not the merge steps.
        return success;
    }

    /** The library list's name for copyItems. */
    public List<LibraryItem> getAllItems() {
        return copyItems();
    }

    /** Applies the current cleanup setting (the number of back issues kept) to the items again. */
    public void reload() {
        // Pruning works on a snapshot, and CatalogChangedEvent is posted afterwards even when
        // nothing was removed.
        pruneItems(copyItems());
        EventBus.instance.bus.post(new CatalogChangedEvent());
    }

    /**
     * Linear search on a snapshot by database row id (libraryItemId), skipping null entries;
     * returns null when no item has that id.
     */
    public LibraryItem findItemById(long rowId) {
        for (LibraryItem libraryItem : copyItems()) {
            if (libraryItem == null) {
                continue;
            }
            if (libraryItem.libraryItemId == rowId) {
                return libraryItem;
            }
        }
        return null;
    }

    /** The article viewers' name for findItemByName: the downloaded item of the issue id. */
    public LibraryItem findIssue(String issueId) {
        return findItemByName(issueId);
    }

    /** The issue model's name for findItemByName. */
    public LibraryItem findDocument(String issueId) {
        return findItemByName(issueId);
    }

    /**
     * Case-insensitive match on the full issue id; returns the first hit in list order, or null.
     */
    public LibraryItem findItemByName(String name) {
        LibraryItem item = null;
        catalogLock.readLock().lock();
        try {
            for (LibraryItem libraryItem : getItems()) {
                if (libraryItem.issueId.equalsIgnoreCase(name)) {
                    item = libraryItem;
                    break;
                }
            }
        }
        finally {
            catalogLock.readLock().unlock();
        }
        return item;
    }

    /**
     * Returns null for an empty name or a null date. Otherwise it builds the name plus the date as
     * eight year-month-day digits, lowercased, and returns the first item whose lowercased id
     * starts with that text. For example, name "Abc" gives "abc" plus those digits, which also
     * matches longer ids with the same start.
     */
    public LibraryItem findItemByNameAndDate(String name, Date date) {
        if (TextUtils.isEmpty(name) || date == null) {
            return null;
        }
        LibraryItem item = null;
        catalogLock.readLock().lock();
        try {
            String issueId;
            // The shared formatter is locked because SimpleDateFormat keeps internal state while
            // formatting.
            synchronized (dateFormat) {
                issueId = name + dateFormat.format(date);
            }
            issueId = issueId.toLowerCase();
            for (LibraryItem libraryItem : getItems()) {
                if (libraryItem.issueId.toLowerCase().startsWith(issueId)) {
                    item = libraryItem;
                    break;
                }
            }
        }
        finally {
            catalogLock.readLock().unlock();
        }
        return item;
    }
}
