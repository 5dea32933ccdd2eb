/*
 * Loads and refreshes the newspaper catalog of one service, using timestamps kept in shared
 * preferences to choose a full catalog download, a lighter latest-issue update, or nothing.
 * refreshIfStale is the entry point and runs from the constructor; a stale or empty catalog
 * triggers loadCatalog, which runs the CatalogSync download and then merges latest-issue data
 * through parseItems and saveItems. parseItems turns fetched XML into Publication objects, and
 * saveItems writes them to the newspapers table in batched transactions. The volatile flags
 * isUpdating and isLoading stop overlapping loads. reset wipes the service's tables, or only marks
 * restartPending while an update is running.
 */
package app.catalog;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.events.EventBus;
import app.article.util.ArticleUtils;
import app.subscription.flow.db.BundleTableSchema;
import app.data.newspaper.CountryTableSchema;
import app.data.newspaper.NewspaperDao;
import app.data.newspaper.NewspaperGroupDao;
import app.data.newspaper.RecentOrderStore;
import app.data.newspaper.SqlHelper;
import app.data.newspaper.SupplementTableSchema;
import app.feed.net.CollectionsLoader;
import app.notify.events.CatalogLoadedEvent;
import app.notify.events.ItemsUpdatedEvent;
import app.notify.log.Logger;
import app.ixnotor.data.SchedulerProvider;
import app.di.providers.PressApp;
import app.xml.node.XmlNode;
import app.util2.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.SingleSource;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class CatalogUpdater {


    /**
     * Full reload interval for ordinary services: 24 h, that is 86,400,000 ms.
     */
    private static final long IN_MEMORY_CACHE_TIME = 24 * 60 * 60 * 1000l;
    /**
     * Shorter interval of 2 minutes (120,000 ms), used instead when service.pendingSync is set.
     */
    private static final long IN_MEMORY_CACHE_TIME_CUSTOM_SERVICE = 2 * 60 * 1000l;
    /**
     * When the catalog itself is still fresh, latest-issue data older than 1 hour (3,600,000 ms)
     * is fetched again through loadLocalItems.
     */
    private static final long MAX_LATEST_ISSUE_CACHE_PERIOD = 60 * 60 * 1000l;
    public final Service service;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Lazily computed answer of isCatalogEmpty. Null means unknown and forces a new database
     * query; loadCatalog clears it after each successful load.
     */
    public Boolean isEmptyCache;
    /**
     * True while loadCatalog's pipeline runs. Another loadCatalog call returns at once, and reset
     * skips its wipe while this is set.
     */
    public volatile boolean isUpdating;
    /**
     * Set by loadLocalItems and cleared by saveItems or an error handler; while it is set,
     * loadLocalItems returns an empty list instead of starting another fetch.
     */
    public volatile boolean isLoading;
    /**
     * Set by reset. Once it is true, failed or offline loads no longer reschedule themselves.
     */
    public boolean stopped;
    /**
     * Set when reset arrives during an update; the success handler then calls reset instead of
     * publishing the loaded items.
     */
    public volatile boolean restartPending;

    public CatalogUpdater(Service service) {
        this.service = service;
        // Construction starts a staleness check immediately, so creating an updater can start a
        // download.
        refreshIfStale(false);
    }

    /**
     * Tries the default locale's three-letter ISO language code first; getISO3Language throws
     * MissingResourceException when no such code exists. It then falls back to the two-letter
     * language, and then to the full locale string, whenever the previous step gave nothing. The
     * result is stored per service so refreshIfStale can detect a language change.
     */
    public final String getLanguageCode() {
        String lang = "";
        try {
            lang = Locale.getDefault().getISO3Language();
        } catch (Throwable ignored) {

        }
        if (TextUtils.isEmpty(lang)) {
            lang = Locale.getDefault().getLanguage();
        }

        if (TextUtils.isEmpty(lang)) {
            lang = Locale.getDefault().toString();
        }

        return lang;
    }


    /** The launcher's name for CatalogRegistry.getCatalog. */
    public static CatalogUpdater getCatalog(Service service) {
        return CatalogRegistry.getCatalog(service);
    }

    public boolean isEmpty() {
        return isCatalogEmpty();
    }

    /**
     * EXISTS yields 1 when at least one newspapers row matches this service, so any other value
     * means empty. A null cursor or a cursor with no row leaves the answer false. The answer is
     * cached until isEmptyCache is cleared or reset sets it.
     */
    public boolean isCatalogEmpty() {
        if (isEmptyCache == null) {
            boolean empty = false;
            Cursor cursor = SqlHelper.query("SELECT EXISTS(SELECT 1 FROM newspapers WHERE "
                    + NewspaperDao.buildServiceClause(new Long[]{service.serviceId}) + " LIMIT 1)", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        empty = cursor.getLong(0) != 1L;
                    }
                } finally {
                    cursor.close();
                }
            }
            isEmptyCache = empty;
        }
        return isEmptyCache;
    }

    public void loadCatalog() {

        // Only one download runs at a time; calls made during one are dropped and do not
        // reschedule.
        if (isUpdating) {
            return;
        }
        if (AppUtils.isNetworkConnected()) {
            isUpdating = true;

            CatalogSync catalogSync = new CatalogSync(this);
            // Scratch collections that CatalogSync.loadCatalog fills while it applies the fetched
            // titles; they live only for this run.
            List removeEntries = new LinkedList<>();
            HashMap groupNumbers = new HashMap<>();
            HashMap countryNumbers = new HashMap<>();
            HashMap supplementGroupIds = new HashMap<>();
            HashMap itemGroupIds = new HashMap<>(20);
            List collapseItems = new ArrayList<>();
            // getTitles runs on the io scheduler, and the returned XML is then processed on
            // computation.
            Single<List<Publication>> titlesApplyCatsFlow = Single.fromCallable((Callable<XmlNode>) catalogSync::getTitles)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .flatMap((Function<XmlNode, SingleSource<List<Publication>>>) xmlNode -> catalogSync.loadCatalog(
                            itemGroupIds,
                            countryNumbers,
                            collapseItems,
                            groupNumbers,
                            supplementGroupIds,
                            removeEntries,
                            xmlNode));
            // Waits for both the processed titles and SchedulerProvider.load(), and joins them
            // with ListCombiner into the title list passed downstream.
            Single<List<Publication>> catalogFlow = Single.zip(
                    titlesApplyCatsFlow,
                    SchedulerProvider.load(),
                    ListCombiner.INSTANCE
            ).observeOn(io.reactivex.schedulers.Schedulers.computation());

            // For pendingSync services, latest-issue info is fetched for the titles just loaded
            // and saved before the titles continue. Other services get it from loadLocalItems in
            // parallel.
            if (service.pendingSync) {
                catalogFlow = catalogFlow.flatMap((Function<List<Publication>, SingleSource<List<Publication>>>) titles -> Single.zip(
                        Single.just(titles),
                        parseItems(titles),
                        (loadedTitles, updatedItems) -> {
                            saveItems(updatedItems);
                            return loadedTitles;
                        }));
            } else {
                // get latest issue dates
                catalogFlow = Single.zip(catalogFlow, loadLocalItems(), (titles, publications) -> {
                    // saveItems also clears isLoading, which loadLocalItems set when this flow was
                    // built.
                    saveItems(publications);
                    return titles;
                });
            }

            Disposable d = catalogFlow.subscribe((items) -> {
                // The flag is cleared before reset is called, so reset takes its full wipe path
                // instead of deferring again.
                isUpdating = false;

                if (restartPending) {
                    reset();
                } else {
                    // Clearing the cache makes the next isCatalogEmpty call query the database
                    // again.
                    isEmptyCache = null;

                    // Records the load time and language that refreshIfStale compares against.
                    PressApp.instance.getSettings().preferences
                            .edit()
                            .putLong("CatalogUpdateDate_" + service.serviceId, new Date().getTime())
                            .putString("ITEMS_UPDATE_DATE_LANGUAGE_" + service.serviceId, getLanguageCode())
                            .apply();

                    EventBus.instance.subject.post(new CatalogLoadedEvent(CatalogUpdater.this, items));
                }
            }, error -> {
                Logger.instance.error("Catalog", error);

                // Errors retry after 60 s unless reset has stopped this updater. Both flags are
                // cleared so the retry is not dropped by the isUpdating check.
                if (!stopped)
                    AppUtils.getMainHandler().postDelayed(this::loadCatalog, 60 * 1000);

                isUpdating = false;
                isLoading = false;
            });
            // Held so reset can cancel it. After reset has disposed the container, RxJava disposes
            // any newly added subscription at once.
            disposables.add(d);
        } else {
            if (!stopped)
                AppUtils.getMainHandler().postDelayed(this::loadCatalog, 60 * 1000);

        }
    }

    /**
     * Returns the list of latest-issue updates for this service. While a fetch is already in
     * flight it returns an empty list, which saveItems treats as nothing to write. Only saveItems
     * and the error handlers clear isLoading, so each subscriber must reach one of them.
     */
    public final Single<List<Publication>> loadLocalItems() {
        if (isLoading) {
            return Single.just(new ArrayList<>());
        }
        isLoading = true;

        // pending sync services take their issue data from the local newspapers table
        Single<List<Publication>> itemsFlow;
        if (service.pendingSync) {
            itemsFlow = Single.fromCallable((Callable<List<Publication>>) () -> {
                // The query is limited to these columns of this service's rows, and the list goes
                // straight into parseItems.
                NewspaperFilter filter = AppUtils.createAllFilter();
                filter.setService(service);

                String[] fields = new String[]{
                        "cid",
                        "date_activated",
                        "date_latest",
                        "expunge_version",
                        "layout_version",
                        "radio_disabled",
                        "issue_version"};
                filter.setFields(fields);

                return PressApp.instance.getNewspaperDao().queryNewspapers(filter, null);
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .flatMap((Function<List<Publication>, SingleSource<List<Publication>>>) this::parseItems);
        } else {
            // Other services hand parseItems an empty list.
            itemsFlow = parseItems(new ArrayList<>());
        }

        return itemsFlow;
    }

    /**
     * Deletes this service's rows from the country, category, newspaper, group, supplement and
     * categories tables in the given database. It does not itself begin or end a transaction, so
     * the caller decides atomicity.
     */
    public void deleteServiceRecords(SQLiteDatabase database) {
        PressApp.instance.getNewspaperCountryDao().deleteByServiceId(database, service.serviceId);
        PressApp.instance.getNewspaperCategoryDao().deleteByServiceId(database, service.serviceId);
        PressApp.instance.getNewspaperDao().deleteService(database, service.serviceId);
        NewspaperGroupDao.deleteByServiceId(database, service.serviceId);
        CountryTableSchema.deleteByServiceId(database, service.serviceId);
        SupplementTableSchema.deleteByServiceId(database, service.serviceId);
        database.delete("categories", "service_id=?", new String[]{String.valueOf(service.serviceId)});
    }

    /**
     * Fetches latest-issue XML for the given items on io and builds Publication objects on
     * computation. That list is zipped with the service's collections load, mapped through
     * RecentOrdersInserter, and combined by ListBooleanCombiner.
     */
    public final Single<List<Publication>> parseItems(List<Publication> items) {
        Single<List<Publication>> titlesFlow = Single.fromCallable(() -> ArticleUtils.fetchLatestIssueInfo(items, service))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap((Function<XmlNode, SingleSource<List<Publication>>>) xmlItems -> Single.fromCallable(() -> {
                    List<Publication> updatedItems = new ArrayList<>();

                    // Both formatters are local to each run rather than shared, because
                    // SimpleDateFormat is not thread-safe.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    SimpleDateFormat fullformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                    // A null XML result gives an empty list.
                    if (xmlItems != null) {
                        XmlNode itemsNode = xmlItems.getChild("cids");

                        // The result of getChild is iterated without a check, so the response must
                        // contain a cids element.
                        for (XmlNode xmlItem : itemsNode.children) {
                            Publication item = new Publication();
                            // Lower-casing with Locale.US keeps the cid match independent of the
                            // device locale. Each child must carry a cid attribute.
                            item.name = xmlItem.attributes.get("cid").toLowerCase(Locale.US);

                            boolean changed = false;
                            try {
                                String dateStr = xmlItem.attributes.get("date");
                                // An entry with an empty date, or a date that does not parse as
                                // yyyy-MM-dd, is skipped entirely.
                                if (TextUtils.isEmpty(dateStr)) {
                                    continue;
                                }
                                Date date = format.parse(dateStr);
                                if (!date.equals(item.date)) {
                                    item.date = date;
                                    changed = true;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                continue;
                            }

                            Date activationDate;
                            try {
                                String activated = xmlItem.attributes.get("activated");
                                // A missing activated value, or one without the time part that
                                // fullformat requires, falls back to the current time.
                                if (TextUtils.isEmpty(activated)) {
                                    activationDate = new Date();
                                } else {
                                    activationDate = fullformat.parse(activated);
                                }
                            } catch (ParseException e) {
                                activationDate = new Date();
                                e.printStackTrace();
                            }
                            if (!activationDate.equals(item.endDate)) {
                                item.endDate = activationDate;
                                changed = true;
                            }

                            String lv = xmlItem.attributes.get("layout-version");
                            if (lv != null) {
                                // Integer.parseInt throws NumberFormatException on non-numeric
                                // text. That exception is not caught here, so it fails the whole
                                // Single.
                                int layoutVersion = Integer.parseInt(xmlItem.attributes.get("layout-version"));
                                if (item.layoutVersion != layoutVersion) {
                                    changed = true;
                                }
                                item.layoutVersion = layoutVersion;
                            }

                            lv = xmlItem.attributes.get("sound-disabled");
                            if (lv != null) {
                                int soundDisabled = Integer.parseInt(xmlItem.attributes.get("sound-disabled"));
                                if (item.radioDisabled != soundDisabled) {
                                    changed = true;
                                }
                                item.radioDisabled = soundDisabled;
                            }

                            // expunge-id wins; expunge-version is read only when expunge-id is
                            // absent.
                            String analyticsId = xmlItem.attributes.get("expunge-id");
                            if (analyticsId != null) {
                                String newAnalyticsId = xmlItem.attributes.get("expunge-id");
                                if (!newAnalyticsId.equals(item.analyticsId)) {
                                    changed = true;
                                }
                                item.analyticsId = newAnalyticsId;
                            } else {
                                analyticsId = xmlItem.attributes.get("expunge-version");
                                if (analyticsId != null) {
                                    String newAnalyticsId = xmlItem.attributes.get("expunge-version");
                                    if (!newAnalyticsId.equals(item.analyticsId)) {
                                        changed = true;
                                    }
                                    item.analyticsId = newAnalyticsId;
                                }
                            }

                            lv = xmlItem.attributes.get("issue-version");
                            if (lv != null) {
                                int levelVersion = Integer.parseInt(xmlItem.attributes.get("issue-version"));
                                if (item.issueVersion != levelVersion) {
                                    changed = true;
                                }
                                item.issueVersion = levelVersion;
                            }

                            // width is kept as previewWidth and height as sequence; saveItems
                            // writes them to preview_width and preview_height.
                            lv = xmlItem.attributes.get("width");
                            if (lv != null) {
                                int latestPageX = Integer.parseInt(lv);
                                if (item.previewWidth != latestPageX) {
                                    changed = true;
                                }
                                item.previewWidth = latestPageX;
                            }

                            lv = xmlItem.attributes.get("height");
                            if (lv != null) {
                                int latestPageY = Integer.parseInt(lv);
                                if (item.sequence != latestPageY) {
                                    changed = true;
                                }
                                item.sequence = latestPageY;
                            }

                            // Only entries that differ from the freshly built Publication's initial
                            // values are returned for saving.
                            if (changed) {
                                updatedItems.add(item);
                            }
                        }
                        xmlItems.reset();
                    }

                    return updatedItems;
                }));

        return Single.zip(
                titlesFlow,
                CollectionsLoader.load(service).map(new RecentOrdersInserter(service)),
                ListBooleanCombiner.INSTANCE
        );
    }

    /**
     * isLoading is cleared first, so even an empty result ends the in-flight fetch. A non-empty
     * list updates the newspapers rows that match cid and service, stamps ItemsUpdateDate_, and
     * posts ItemsUpdatedEvent.
     */
    public final void saveItems(List<Publication> updatedItems) {
        isLoading = false;
        if (!updatedItems.isEmpty()) {
            // The timestamp is written before the database work, so refreshIfStale treats the data
            // as recent even if the write later fails.
            PressApp.instance.getSettings().preferences
                    .edit()
                    .putLong("ItemsUpdateDate_" + service.serviceId, new Date().getTime())
                    .apply();

            SQLiteDatabase database = PressApp.instance.databaseHelper.getDatabase();
            // With no database, no rows are written but the event is still posted.
            if (database != null) {
                try {
                    database.beginTransaction();
                    // One ContentValues is reused, and all eight keys are overwritten on every
                    // iteration, so no value carries over between rows.
                    ContentValues values = new ContentValues();
                    int batchCount = 0;
                    for (Publication item : updatedItems) {
                        // Rows missing either date are skipped and do not count toward the batch.
                        if (item.date != null && item.endDate != null) {
                            values.put("date_latest", Long.valueOf(item.date.getTime()));
                            values.put("date_activated", Long.valueOf(item.endDate.getTime()));
                            values.put("expunge_version", item.analyticsId);
                            values.put("layout_version", Integer.valueOf(item.layoutVersion));
                            values.put("radio_disabled", Integer.valueOf(item.radioDisabled));
                            values.put("issue_version", Integer.valueOf(item.issueVersion));
                            values.put("preview_width", Integer.valueOf(item.previewWidth));
                            values.put("preview_height", Integer.valueOf(item.sequence));
                            database.update("newspapers", values, "cid=? AND service_id=?",
                                    new String[]{item.name, String.valueOf(service.serviceId)});
                            // commit every 500 rows and pause briefly before the next batch
                            if (++batchCount >= 500) {
                                // For 1,200 qualifying rows, this commits after 500 and after
                                // 1,000, and the last 200 are committed at the end. An
                                // InterruptedException from the sleep lands in the catch like any
                                // other failure.
                                database.setTransactionSuccessful();
                                database.endTransaction();
                                Thread.sleep(100L);
                                database.beginTransaction();
                                batchCount = 0;
                            }
                        }
                    }
                    // After an exception this is skipped, so endTransaction rolls back only the
                    // current uncommitted batch; earlier batches stay written.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.endTransaction();
                }
            }

            EventBus.instance.subject.post(new ItemsUpdatedEvent(this, updatedItems));
        }
    }

    /**
     * Chooses between a full catalog load, a latest-issue refresh, or nothing, using the stored
     * timestamps. A language change or fetchLatest removes both timestamps, which forces the full
     * load.
     */
    public void refreshIfStale(boolean fetchLatest) {
        SharedPreferences pref = PressApp.instance.getSettings().preferences;
        String updateCacheKey = "CatalogUpdateDate_" + service.serviceId;
        String updateCacheKey2 = "ItemsUpdateDate_" + service.serviceId;
        String updateLangKey = "ITEMS_UPDATE_DATE_LANGUAGE_" + service.serviceId;
        String currentLang = getLanguageCode();
        String oldLang = pref.getString(updateLangKey, "");

        // When the current language differs from the one stored at the last load, or fetchLatest
        // is set, both timestamps and the language key are removed and the current language is
        // stored.
        if (!currentLang.equals(oldLang) || fetchLatest) {
            pref
                    .edit()
                    .remove(updateCacheKey)
                    .remove(updateCacheKey2)
                    .remove(updateLangKey)
                    .apply();

            PressApp.instance.getSettings().preferences.edit().putString(updateLangKey, currentLang).apply();
        }

        // SharedPreferences.apply updates the in-memory values immediately, so a key removed above
        // reads as 0 here. The elapsed time is then the whole epoch time, far past either
        // interval.
        long lastUpdateTime = pref.getLong(updateCacheKey, 0);
        long actualCacheTime = service.pendingSync ? IN_MEMORY_CACHE_TIME_CUSTOM_SERVICE : IN_MEMORY_CACHE_TIME;
        // Math.abs also counts a stored time in the future as elapsed. Example: an ordinary
        // service loaded 25 h ago gives 90,000,000 ≥ 86,400,000, so loadCatalog runs. pendingSync
        // services skip the emptiness check and rely only on their 2-minute window.
        if (Math.abs(System.currentTimeMillis() - lastUpdateTime) >= actualCacheTime ||
                (!service.pendingSync && isCatalogEmpty())) {
            loadCatalog();
        } else {
            long cacheInterval = pref.getLong(updateCacheKey2, 0);
            long timeSinceUpdate = Math.abs(System.currentTimeMillis() - cacheInterval);
            // Catalog fresh but latest-issue data stale: for example, 90 minutes is 5,400,000 ms,
            // which is at least 3,600,000, so loadLocalItems runs.
            if (timeSinceUpdate >= MAX_LATEST_ISSUE_CACHE_PERIOD) {
                Disposable d = loadLocalItems()
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .subscribe((Consumer<List<Publication>>) this::saveItems, e -> {
                            // Errors only clear isLoading, so the next staleness check can try
                            // again.
                            isLoading = false;
                        });
                disposables.add(d);
            }
        }
    }

    public void reset() {
        // stop observing stale items
        disposables.dispose();

        // While an update is marked running, only restartPending is set and the wipe is skipped.
        if (isUpdating) {
            restartPending = true;
        } else {
            // stopped ends loadCatalog's self-rescheduling for this updater.
            stopped = true;
            restartPending = false;

            SQLiteDatabase database = PressApp.instance.databaseHelper.getDatabase();

            if (database != null) {
                try {
                    database.beginTransaction();

                    PressApp.instance.getNewspaperDao().deleteService(database, service.serviceId);
                    PressApp.instance.getNewspaperCountryDao().deleteByServiceId(database, service.serviceId);
                    CountryTableSchema.deleteByServiceId(database, service.serviceId);
                    SupplementTableSchema.deleteByServiceId(database, service.serviceId);
                    database.delete("categories", "service_id=?", new String[]{String.valueOf(service.serviceId)});
                    database.delete("bundles", "service_id=?", new String[]{String.valueOf(service.serviceId)});
                    BundleTableSchema.deleteByServiceId(database, service.serviceId);
                    NewspaperGroupDao.deleteByServiceId(database, service.serviceId);
                    PressApp.instance.getNewspaperCategoryDao().deleteByServiceId(database, service.serviceId);

                    long serviceId = service.serviceId;
                    // A failure here is printed and does not abort the surrounding transaction.
                    try {
                        database.delete("newspapers_latest_date", "service_id=?", new String[]{String.valueOf(serviceId)});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RecentOrderStore.deleteRecentOrders(database, service.serviceId);

                    database.setTransactionSuccessful();

                    PressApp.instance.databaseHelper.closeDatabase();
                    // The catalog is marked empty only when every delete step above succeeded.
                    isEmptyCache = true;
                } catch (Exception e) {
                    Logger.instance.error("Catalog", e);
                } finally {
                    database.endTransaction();
                }
            }
            // This runs even when no database was available, so the next refreshIfStale finds no
            // load time and treats the catalog as stale.
            PressApp.instance.getSettings().preferences
                    .edit()
                    .remove("CatalogUpdateDate_" + service.serviceId)
                    .apply();
        }
    }
}
