/*
 * Reads and writes the newspapers catalog in SQLite and turns NewspaperFilter objects into SQL.
 * Every query method follows one path: buildServiceClause and appendFilter produce the WHERE text
 * and its ? arguments in statement order, buildQuery adds joins and the column list, and
 * readNewspapers maps the cursor into Publication objects. queryNewspapers then reorders featured
 * titles, folds regional editions and duplicates, marks active supplements, counts supplements and
 * collapses newspaper groups. Between steps it checks the RxJava emitter, so a disposed
 * subscription ends with an empty list. insertAll writes titles with their country and category
 * links, and the nested comparators order the resulting lists.
 */
package app.data.newspaper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.notify.NullableBox;
import app.notify.ServiceRegistry;
import app.catalog.CacheEntry;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.catalog.Publication;
import app.di.providers.PressApp;
import app.util.StringUtils;
import app.util2.AppUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.Single;

public class NewspaperDao extends SqlHelper {
    /**
     * Default projection that buildQuery uses when the filter names no columns; each name is
     * prefixed with the newspapers table there. It leaves out several columns that insertAll
     * writes, such as reading_allowed, media, subscribed and the regional_parent pair, so titles
     * read with this projection keep Publication's defaults for those fields. A column added here
     * is only turned into a field if readNewspapers also looks it up by name.
     */
    public static final String[] newspaperColumns = new String[]{"service_id", "cid", "title", "parent_name", "rate", "supplement_name", "country_iso_code", "title_is_free", "title_is_favorite", "language", "parent_cid", "type", "order_num", "language_iso", "date_latest", "date_activated", "preview_width", "preview_height", "layout_version", "issue_version", "expunge_version", "radio_disabled", "title_is_featured", "featured_order_num", "is_language_supported", "enable_smart", "schedule", "alternative_name", "slug"};
    /** The columns the local store reads: the publications hub's name for newspaperColumns. */
    public static final String[] LOCALSTORE_COLUMNS = newspaperColumns;
    /**
     * Plain CREATE INDEX statements over the newspapers columns that appendFilter and the category
     * queries filter on. They have no IF NOT EXISTS, so running one against a database that
     * already has that index raises an SQLite error.
     */
    public static final String[] indexStatements = new String[]{"CREATE INDEX newspapers_idx_by_language_iso ON newspapers(language);", "CREATE INDEX newspapers_idx_by_cid ON newspapers(cid);", "CREATE INDEX newspapers_idx_by_parent_cid ON newspapers(parent_cid);", "CREATE INDEX newspapers_idx_by_country_iso_code ON newspapers(country_iso_code);", "CREATE INDEX newspapers_idx_by_title_is_free ON newspapers(title_is_free);", "CREATE INDEX newspapers_idx_by_title_is_favorite ON newspapers(title_is_favorite);", "CREATE INDEX newspapers_idx_by_rate ON newspapers(rate);", "CREATE INDEX newspapers_idx_by_title ON newspapers(title);", "CREATE INDEX newspapers_idx_by_title_is_featured ON newspapers(title_is_featured);", "CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);"};
    public final ServiceRegistry database;

    public NewspaperDao(ServiceRegistry database) {
        this.database = database;
    }

    /**
     * Counts distinct cids in the given services with parentsOnly set, which adds cid=parent_cid
     * unless the filter carries search text, so rows whose parent_cid differs from their cid are
     * not counted. The service clause has no table prefix because only newspapers is queried, and
     * since service ids are written in as numbers, args holds only what appendFilter adds. Returns
     * 0 when the cursor is null or has no row.
     */
    public int countByServices(List<Service> services) {
        String table = "newspapers";
        NewspaperFilter filter = AppUtils.createAllFilter();
        filter.services = services;
        filter.parentsOnly = true;
        ArrayList<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder(buildServiceClause(filter.getServiceIds()));
        appendFilter(filter, where, args);
        Cursor cursor = query("SELECT COUNT(DISTINCT cid) FROM " + table + " WHERE " + where.toString(), args.toArray(new String[args.size()]));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    public List<Category> listCategories(NewspaperFilter filter) {
        return queryCategories(filter, false);
    }

    /** The local store's menus name the lists by what they hold. */
    public List<Category> getCategories(NewspaperFilter filter) {
        return listCategories(filter);
    }

    public List<Country> getCountries(NewspaperFilter filter) {
        return listCountries(filter);
    }

    public List<Language> getLanguages(NewspaperFilter filter) {
        return listLanguages(filter);
    }

    /**
     * The regions of the filter's category or country (with children set), or the top level
     * categories otherwise; see queryCategories.
     */
    public List<Category> getRegions(NewspaperFilter filter, boolean children) {
        return queryCategories(filter, children);
    }

    /** The first title the filter selects; fails with NoSuchElementException when there is none. */
    public Single<Publication> findNewspaper(NewspaperFilter filter) {
        return queryAsync(filter).map(list -> {
            if (list.isEmpty()) {
                throw new java.util.NoSuchElementException("No title for the filter");
            }
            return list.get(0);
        });
    }

    /**
     * Clones the filter so the caller's column list is untouched, then projects COUNT(*), which
     * buildQuery leaves without the table prefix. Joins and the Recently service clause still
     * apply, so the result is the number of rows the full query would return: rows later merged by
     * queryNewspapers are each counted. A null or empty cursor gives 0.
     */
    public int count(NewspaperFilter filter) {
        int n = 0;
        NewspaperFilter countFilter = filter.clone();
        countFilter.setColumns(new String[] { "COUNT(*)" });
        Cursor cursor = null;
        try {
            cursor = this.buildQuery(countFilter, null);
            if (cursor == null || !cursor.moveToNext()) {
                return 0;
            }
            n = cursor.getInt(0);
            return n;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Lists the countries linked to the filtered titles through newspapers_to_countries, with the
     * number of distinct cids per iso code as each Country's count. The service clause is prefixed
     * with newspapers because the statement joins several tables. Any exception, the query's
     * included, is swallowed and the list built so far is returned, unsorted if the failure came
     * before the sort.
     */
    public List<Country> listCountries(NewspaperFilter filter) {
        ArrayList<Country> list = new ArrayList<Country>();
        StringBuilder where = new StringBuilder(NewspaperDao.buildServiceClause(filter.getServiceIds(), "newspapers.service_id"));
        ArrayList<String> args = new ArrayList<String>();
        this.appendFilter(filter, where, args);
        try {
            String sql = " SELECT iso_code, name, count(distinct newspapers.cid) counter  FROM countries C INNER JOIN newspapers_to_countries NC ON C.iso_code=NC.country_iso_code INNER JOIN newspapers ON newspapers.cid=NC.newspaper_cid WHERE " + where + " GROUP BY iso_code";
            Cursor cursor = SqlHelper.query(sql, args.toArray(new String[args.size()]));
            if (cursor == null) {
                return list;
            }
            try {
                int isoCodeColumn = cursor.getColumnIndex("iso_code");
                int nameColumn = cursor.getColumnIndex("name");
                int counterColumn = cursor.getColumnIndex("counter");
                while (cursor.moveToNext()) {
                    list.add(new Country(cursor.getString(isoCodeColumn), cursor.getString(nameColumn), cursor.getInt(counterColumn)));
                }
            }
            finally {
                cursor.close();
            }
            // Strength 1 is Collator.SECONDARY: accents count but letter case does not, so names
            // follow the device locale's rules instead of code point order.
            Collator collator = Collator.getInstance();
            collator.setStrength(1);
            Collections.sort(list, new Comparator<Country>() {
                @Override
                public int compare(Country c1, Country c2) {
                    // the "_i" entry always sorts first
                    if ("_i".equals(c1.isoCode)) {
                        return -1;
                    }
                    if ("_i".equals(c2.isoCode)) {
                        return 1;
                    }
                    return collator.compare(c1.displayName, c2.displayName);
                }
            });
        }
        catch (Exception e) {
        }
        return list;
    }

    /**
     * Groups titles by language_iso and counts distinct cids per group; the language name comes
     * from one row of each group, as SQLite allows for a bare column beside GROUP BY. A cursor
     * error is printed and the rows read so far are still sorted by name with the same
     * secondary-strength collator as listCountries; any other error returns the list as it stands.
     */
    public List<Language> listLanguages(NewspaperFilter newspaperFilter) {
        ArrayList<Language> list = new ArrayList<Language>();
        StringBuilder where = new StringBuilder(NewspaperDao.buildServiceClause(newspaperFilter.getServiceIds()));
        ArrayList<String> args = new ArrayList<String>();
        this.appendFilter(newspaperFilter, where, args);
        try {
            String sql = " SELECT language, language_iso, count(distinct cid) counter FROM newspapers WHERE " + where + " GROUP BY language_iso";
            Cursor cursor = SqlHelper.query(sql, args.toArray(new String[args.size()]));
            if (cursor == null) {
                return list;
            }
            try {
                int languageColumn = cursor.getColumnIndex("language");
                int languageIsoColumn = cursor.getColumnIndex("language_iso");
                int counterColumn = cursor.getColumnIndex("counter");
                while (cursor.moveToNext()) {
                    list.add(new Language(cursor.getString(languageColumn), cursor.getString(languageIsoColumn), cursor.getInt(counterColumn)));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                cursor.close();
            }
            Collator collator = Collator.getInstance();
            collator.setStrength(1);
            Collections.sort(list, new Comparator<Language>() {
                @Override
                public int compare(Language o1, Language o2) {
                    return collator.compare(o1.name, o2.name);
                }
            });
            return list;
        }
        catch (Throwable e) {
            return list;
        }
    }

    /**
     * Last step of queryNewspapers: it may attach per-title country lists, then collapses titles
     * that share a newspaper_group row. Grouping runs only when groupTitles is set and no
     * groupName is given; with a groupName, appendFilter already narrowed the query to that
     * group's members, so the list is returned after the country step. A disposed emitter yields a
     * new empty list. The list passed in is changed in place and returned.
     */
    public final List<Publication> applyGroups(List<Publication> list, NewspaperFilter filter, io.reactivex.SingleEmitter emitter) {
        if (filter.loadCountries) {
            // Each title gets its own listCountries call with cid set; a set cid makes
            // appendFilter skip every criterion but groupName, so each call finds all of that
            // title's countries within the filter's services. The result lands in issues, which
            // insertAll also reads to write country links.
            for (int i = 0; i < list.size(); ++i) {
                Publication p = list.get(i);
                NewspaperFilter cidFilter = filter.clone();
                cidFilter.cid = p.name;
                p.issues = this.listCountries(cidFilter);
            }
        }
        if (filter.groupTitles && TextUtils.isEmpty(filter.groupName)) {
            if (this.isCancelled(emitter)) {
                return new ArrayList<Publication>();
            }
        }
        else {
            return list;
        }
        // Titles of one newspaper group are collapsed under the highest-ranked of them
        String sql = StringUtils.newBuilder("SELECT * FROM newspaper_group WHERE ").append(buildServiceClause(filter.getServiceIds(), "newspaper_group.service_id")).toString();
        // Each CacheEntry supplies the member cids in files, the group's display title in path
        // and, in version, the least number of members that must be in the list before they are
        // collapsed.
        List<CacheEntry> cacheEntries = PressApp.instance.getGroupDao().readGroups(SqlHelper.query(sql, null));
        for (CacheEntry entry : cacheEntries) {
            if (this.isCancelled(emitter)) {
                return new ArrayList<Publication>();
            }
            // The set makes each membership test constant time; the inner loop checks cancellation
            // per title because the whole pass costs groups times titles.
            HashSet<String> hashSet = new HashSet<String>(entry.files);
            ArrayList<Publication> holder = new ArrayList<Publication>();
            Iterator<Publication> iterator = list.iterator();
            while (iterator.hasNext()) {
                Publication publication;
                if (this.isCancelled(emitter)) {
                    return new ArrayList<Publication>();
                }
                if (!hashSet.contains((publication = iterator.next()).name)) continue;
                holder.add(publication);
            }
            if (this.isCancelled(emitter)) {
                return new ArrayList<Publication>();
            }
            // A group is collapsed only when at least two of its members are present and no fewer
            // than version. Example: files {a,b,c}, version 3, list holding a and c: holder has
            // two, 2 < 3, so both stay separate; with version 2 they are collapsed.
            if (holder.size() <= 1 || holder.size() < entry.version || holder.isEmpty()) continue;
            // RankComparator puts the active, then largest, then newest member first. It takes the
            // group's title and grouped=true, which also stops appendFilter from narrowing to its
            // supplements when it is later used as a filter's parent; the other members move into
            // its related list and leave the result.
            Collections.sort(holder, new RankComparator());
            holder.get(0).title = entry.path;
            holder.get(0).grouped = true;
            for (int i = 1; i < holder.size(); ++i) {
                holder.get(0).related.add(holder.get(i));
                list.remove(holder.get(i));
            }
        }
        return list;
    }

    /**
     * Loads the title with this cid on the computation scheduler; appendFilter lowercases the cid.
     * The result is wrapped in NullableBox because a Single cannot emit null, so an unknown cid
     * succeeds with an empty box rather than failing. loadSupplementCount makes queryNewspapers
     * fill issueCount, and passing the emitter lets a disposed subscriber stop the query between
     * steps.
     */
    public Single<NullableBox<Publication>> findFirstAsync(String cid) {
        return Single.create(new io.reactivex.SingleOnSubscribe<NullableBox<Publication>>() {
            @Override
            public void subscribe(io.reactivex.SingleEmitter<NullableBox<Publication>> emitter) {
                NewspaperFilter filter = AppUtils.createAllFilter();
                filter.cid = cid;
                filter.loadSupplementCount = true;
                List<Publication> list = NewspaperDao.this.queryNewspapers(filter, emitter);
                ((io.reactivex.SingleEmitter) emitter).onSuccess(NullableBox.of(list.isEmpty() ? null : list.get(0)));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * Builds and runs the SELECT for a filter and returns the open cursor, or null when the
     * emitter is already disposed; readNewspapers takes the cursor and closes it. Joins come
     * before WHERE in the statement, so the region join's ? is added to args before appendFilter
     * adds its own, keeping placeholders and arguments aligned.
     */
    public final Cursor buildQuery(NewspaperFilter filter, io.reactivex.SingleEmitter emitter) {
        StringBuilder joinBuilder = new StringBuilder();
        StringBuilder whereBuilder = new StringBuilder(buildServiceClause(filter.getServiceIds(), "newspapers.service_id"));
        ArrayList<String> args = new ArrayList<String>();
        if (NewspaperFilter.Mode.Recently.equals(filter.mode)) {
            // Recently mode inner-joins the recent orders, so only ordered titles remain and a
            // title ordered several times appears once per order row; queryNewspapers later folds
            // rows with the same cid and date through mergeDuplicates.
            joinBuilder.append(" INNER JOIN my_library_recent_orders ON newspapers.cid=my_library_recent_orders.CID");
        } else if (filter.region != null && filter.sort.equals(NewspaperFilter.Sort.Order)) {
            // For a region sorted by Order, a LEFT JOIN to that region's category link supplies
            // newspaper_order; titles with no link row for the region still appear, with a null
            // context_order.
            joinBuilder.append(" LEFT JOIN newspapers_to_categories ON newspapers.cid=newspapers_to_categories.newspaper_cid AND newspapers.service_id=newspapers_to_categories.newspaper_service_id AND newspapers_to_categories.category_name=?");
            args.add(filter.region.name);
        }
        this.appendFilter(filter, whereBuilder, args);
        StringBuilder builder = new StringBuilder();
        List<String> _columns = filter.columns;
        // An empty column list means the full default projection. COUNT(*) is the only entry left
        // unprefixed; every other name is qualified with newspapers so it cannot clash with
        // columns of the joined tables.
        if (_columns.size() == 0) {
            _columns = Arrays.asList(newspaperColumns);
        }
        for (String column : _columns) {
            if (builder.length() != 0) {
                builder.append(", ");
            }
            if ("COUNT(*)".equals(column)) {
                builder.append(column);
                continue;
            }
            builder.append("newspapers");
            builder.append(".");
            builder.append(column);
        }
        // These aliases must follow the same join choice as above: readNewspapers looks up
        // recently_date and context_order by these names and prefers them over date_latest and
        // order_num.
        if (NewspaperFilter.Mode.Recently.equals(filter.mode)) {
            builder.append(", my_library_recent_orders.issue_date AS recently_date");
        } else if (filter.region != null && filter.sort.equals(NewspaperFilter.Sort.Order)) {
            builder.append(", newspapers_to_categories.newspaper_order AS context_order");
        }
        StringBuilder queryBuilder = new StringBuilder(" SELECT " + builder);
        queryBuilder.append(" FROM newspapers");
        queryBuilder.append(joinBuilder);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(whereBuilder);
        if (NewspaperFilter.Mode.Recently.equals(filter.mode)) {
            // Service ids are written in as numbers, so this clause adds no argument and can
            // follow the WHERE text; it limits the joined recent orders to the same services as
            // the titles.
            queryBuilder.append(" AND ");
            queryBuilder.append(NewspaperDao.buildServiceClause(filter.getServiceIds(), "my_library_recent_orders.service_id"));
        }
        if (this.isCancelled(emitter)) {
            return null;
        }
        return SqlHelper.query(queryBuilder.toString(), args.toArray(new String[args.size()]));
    }

    /**
     * Shorthand for single-table statements, where service_id needs no table prefix.
     */
    public static String buildServiceClause(Long[] serviceIds) {
        return NewspaperDao.buildServiceClause(serviceIds, "service_id");
    }

    /**
     * Returns an OR of equality tests wrapped in parentheses, with ids written as literal numbers
     * instead of ? placeholders, so callers never add arguments for it. Null ids are skipped.
     * Example: ids {3, null, 7} with field newspapers.service_id give " ( newspapers.service_id=3
     * OR newspapers.service_id=7  ) ". A null or empty array, or one holding only nulls, gives
     * "1=1 ", which matches every service.
     */
    public static String buildServiceClause(Long[] serviceIds, String fieldName) {
        if (serviceIds != null && serviceIds.length > 0) {
            StringBuilder whereBuilder = new StringBuilder();
            for (Long serviceId : serviceIds) {
                if (serviceId == null) continue;
                if (whereBuilder.length() > 0) {
                    whereBuilder.append(" OR ");
                }
                whereBuilder.append(fieldName);
                whereBuilder.append("=");
                whereBuilder.append(serviceId);
                whereBuilder.append(" ");
            }
            if (whereBuilder.length() > 0) {
                return StringUtils.newBuilder(" ( ").append(whereBuilder.toString()).append(" ) ").toString();
            }
        }
        return "1=1 ";
    }

    /**
     * Writes a title's preview size into its newspapers rows, matched by cid alone, so the rows
     * with that cid in every service change. The height comes from publication.sequence, the field
     * readNewspapers fills from preview_height. An exception is printed and swallowed, and
     * endTransaction without setTransactionSuccessful rolls the change back; nothing is written
     * when getDatabase returns null.
     */
    public void updatePreview(Publication publication) throws Exception {
        SQLiteDatabase dbSource = PressApp.instance.databaseHelper.getDatabase();
        if (dbSource != null) {
            try {
                dbSource.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("preview_width", publication.previewWidth);
                values.put("preview_height", publication.sequence);
                dbSource.update("newspapers", values, "cid=?", new String[]{publication.name});
                dbSource.setTransactionSuccessful();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                dbSource.endTransaction();
            }
        }
    }

    /**
     * Runs queryNewspapers on the computation scheduler and passes the emitter through, so the
     * query stops between steps once the subscriber disposes. queryNewspapers catches its own
     * failures, so this Single emits an empty list for them.
     */
    public Single<List<Publication>> queryAsync(NewspaperFilter filter) {
        return Single.create((io.reactivex.SingleOnSubscribe<List<Publication>>) emitter -> {
            List<Publication> list = this.queryNewspapers(filter, emitter);
            ((io.reactivex.SingleEmitter) emitter).onSuccess(list);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * Acts only in Featured mode with a non-empty service list, and then rebuilds the list with
     * one entry per cid, keeping the copy with the lowest featuredOrder. Each title's
     * featuredOrder is offset by 100 times its service's rank: uncached services take ranks 1, 2,
     * and so on in list order, and every cached service shares services.size()+1, which is above
     * every uncached rank.
     */
    public final void applyFeaturedOrder(List<Publication> list, NewspaperFilter filter, io.reactivex.SingleEmitter emitter) {
        Map<String, Publication> map;
        // Featured titles are ranked by the order of their services; the top favorites get order 0
        if (NewspaperFilter.Mode.Featured.equals(filter.mode) && filter.services != null && !filter.services.isEmpty()) {
            map = new HashMap<>(list.size() + 5);
            // Example: services [A uncached, B cached, C uncached] make A add 100, C add 200 and B
            // add 400, so a title at order 5 in C ends at 205 and beats its copy in B at 405. rank
            // only advances after an uncached service, since the cached branch continues before
            // the increment.
            int priority = filter.services.size() + 1;
            int rank = 1;
            for (Service service : filter.services) {
                if (service.cached) {
                    for (int i = 0; i < list.size(); ++i) {
                        if (this.isCancelled(emitter)) {
                            return;
                        }
                        Publication install = list.get(i);
                        if (install.itemId != service.serviceId) continue;
                        install.featuredOrder = install.featuredOrder + priority * 100;
                        install.title = install.title;
                        Publication pub = map.get(install.name);
                        // A copy already in the map with an order no higher keeps its place, so on
                        // a tie the first copy seen wins.
                        if (pub != null && pub.featuredOrder.intValue() <= install.featuredOrder) continue;
                        map.put(install.name, install);
                    }
                    continue;
                }
                for (int i = 0; i < list.size(); ++i) {
                    Publication newspaper;
                    if (this.isCancelled(emitter)) {
                        return;
                    }
                    Publication newspaper2 = newspaper = list.get(i);
                    if (newspaper.itemId != service.serviceId) continue;
                    if (this.isCancelled(emitter)) {
                        return;
                    }
                    newspaper2.featuredOrder = newspaper2.featuredOrder + rank * 100;
                    newspaper2.title = newspaper2.title;
                    Publication pub = map.get(newspaper2.name);
                    if (pub != null && pub.featuredOrder.intValue() <= newspaper2.featuredOrder) continue;
                    map.put(newspaper2.name, newspaper2);
                }
                ++rank;
            }
            if (this.isCancelled(emitter)) {
                return;
            }
            // The favorites are read again with the same filter in Favorites mode, so they may be
            // titles that are not featured. Up to five of them, best first by RankComparator, are
            // set to featuredOrder 0 and replace any map entry with a higher order, so they lead
            // under FeaturedOrderComparator.
            NewspaperFilter favoritesFilter = filter.clone();
            favoritesFilter.mode = NewspaperFilter.Mode.Favorites;
            List<Publication> favorites = this.readNewspapers(this.buildQuery(favoritesFilter, emitter), emitter);
            if (this.isCancelled(emitter)) {
                return;
            }
            Collections.sort(favorites, new RankComparator());
            int i = 0;
            while (i < favorites.size() && i < 5) {
                if (this.isCancelled(emitter)) {
                    return;
                }
                Publication p = favorites.get(i);
                p.featuredOrder = 0;
                p.title = p.title;
                Publication pub = map.get(p.name);
                if (pub == null || pub.featuredOrder.intValue() > p.featuredOrder) {
                    map.put(p.name, p);
                }
                ++i;
            }
            // The rebuilt list follows HashMap iteration order, not the order of the rows.
            list.clear();
            list.addAll(map.values());
        }
    }

    /**
     * Bulk-inserts titles into newspapers, then their rows in newspapers_to_countries and
     * newspapers_to_categories, through reusable InsertHelper statements on the given database.
     * Several fields are stored under columns of other names and readNewspapers reads them back
     * into the same fields, so both mappings must change together: free to enable_smart, position
     * to background_color, code to media, frequency to schedule, description to country_iso_code,
     * logoUrl and coverUrl to the regional_parent pair, alternateId to parent_cid, sequence to
     * preview_height, analyticsId to expunge_version and lastUpdated to order_num.
     */
    public void insertAll(SQLiteDatabase db, List<Publication> newspapers) {
        DatabaseUtils.InsertHelper newspaperInsert = new DatabaseUtils.InsertHelper(db, "newspapers");
        try {
            int columnId = newspaperInsert.getColumnIndex("service_id");
            int columnCid = newspaperInsert.getColumnIndex("cid");
            int columnTitle = newspaperInsert.getColumnIndex("title");
            int columnParentName = newspaperInsert.getColumnIndex("parent_name");
            int columnReadingAllowed = newspaperInsert.getColumnIndex("reading_allowed");
            int columnPrintingAllowed = newspaperInsert.getColumnIndex("printing_allowed");
            int columnExportAllowed = newspaperInsert.getColumnIndex("export_allowed");
            int columnFree = newspaperInsert.getColumnIndex("enable_smart");
            int columnPosition = newspaperInsert.getColumnIndex("background_color");
            int columnCode = newspaperInsert.getColumnIndex("media");
            int columnRightToLeft = newspaperInsert.getColumnIndex("is_right_to_left");
            int columnRate = newspaperInsert.getColumnIndex("rate");
            int columnSupplementName = newspaperInsert.getColumnIndex("supplement_name");
            int columnFrequency = newspaperInsert.getColumnIndex("schedule");
            int columnSubscribed = newspaperInsert.getColumnIndex("subscribed");
            int columnDescription = newspaperInsert.getColumnIndex("country_iso_code");
            int columnTitleIsFree = newspaperInsert.getColumnIndex("title_is_free");
            int columnTitleIsFavorite = newspaperInsert.getColumnIndex("title_is_favorite");
            int columnTitleIsFeatured = newspaperInsert.getColumnIndex("title_is_featured");
            int columnLanguage = newspaperInsert.getColumnIndex("language");
            int columnAlternateId = newspaperInsert.getColumnIndex("parent_cid");
            int columnAlternateIdMapper = newspaperInsert.getColumnIndex("regional_parent_cid");
            int columnAlternateTitleMapper = newspaperInsert.getColumnIndex("regional_parent_name");
            int columnLanguageSupported = newspaperInsert.getColumnIndex("is_language_supported");
            int columnLanguageIso = newspaperInsert.getColumnIndex("language_iso");
            int columnPreviewWidth = newspaperInsert.getColumnIndex("preview_width");
            int columnPreviewHeight = newspaperInsert.getColumnIndex("preview_height");
            int columnDate = newspaperInsert.getColumnIndex("date_latest");
            int columnEndDate = newspaperInsert.getColumnIndex("date_activated");
            int columnType = newspaperInsert.getColumnIndex("type");
            int columnLayoutVersion = newspaperInsert.getColumnIndex("layout_version");
            int columnAnalyticsId = newspaperInsert.getColumnIndex("expunge_version");
            int columnRadioDisabled = newspaperInsert.getColumnIndex("radio_disabled");
            int columnIssueVersion = newspaperInsert.getColumnIndex("issue_version");
            int columnFeaturedOrder = newspaperInsert.getColumnIndex("featured_order_num");
            int titleIsEmpty = newspaperInsert.getColumnIndex("alternative_name");
            int columnDisplayTitle = newspaperInsert.getColumnIndex("slug");
            int columnLastUpdated = newspaperInsert.getColumnIndex("order_num");
            for (Publication publication : newspapers) {
                // prepareForInsert clears the previous row's bindings, so a column skipped by one
                // of the conditional binds below is inserted as NULL instead of carrying the last
                // title's value.
                newspaperInsert.prepareForInsert();
                newspaperInsert.bind(columnId, publication.itemId);
                newspaperInsert.bind(columnCid, publication.name);
                newspaperInsert.bind(columnTitle, publication.title);
                // alternative_name holds the search text that appendFilter's LIKE search matches;
                // readNewspapers does not read it back.
                newspaperInsert.bind(titleIsEmpty, publication.getSearchText());
                newspaperInsert.bind(columnDisplayTitle, publication.getDisplayTitle());
                newspaperInsert.bind(columnLastUpdated, publication.lastUpdated);
                // Null or empty parent and supplement names are left NULL instead of being stored
                // as empty strings; the same holds for alternateId below.
                if (!TextUtils.isEmpty(publication.parentName)) {
                    newspaperInsert.bind(columnParentName, publication.parentName);
                }
                newspaperInsert.bind(columnReadingAllowed, publication.readingAllowed);
                newspaperInsert.bind(columnPrintingAllowed, publication.printingAllowed);
                newspaperInsert.bind(columnExportAllowed, publication.exportAllowed);
                newspaperInsert.bind(columnFree, publication.free);
                newspaperInsert.bind(columnPosition, publication.position);
                newspaperInsert.bind(columnCode, publication.code);
                newspaperInsert.bind(columnRightToLeft, publication.rightToLeft);
                newspaperInsert.bind(columnRate, publication.rate);
                if (!TextUtils.isEmpty(publication.supplementName)) {
                    newspaperInsert.bind(columnSupplementName, publication.supplementName);
                }
                newspaperInsert.bind(columnFrequency, publication.frequency);
                newspaperInsert.bind(columnSubscribed, publication.subscribed);
                // A null description is stored here as an empty string, whereas the country link
                // further down binds it unchanged.
                newspaperInsert.bind(columnDescription, publication.getDescription() == null ? "" : publication.getDescription());
                newspaperInsert.bind(columnTitleIsFree, publication.titleIsFree);
                newspaperInsert.bind(columnTitleIsFavorite, publication.favorite);
                newspaperInsert.bind(columnTitleIsFeatured, publication.titleIsFeatured);
                newspaperInsert.bind(columnAlternateIdMapper, publication.logoUrl);
                newspaperInsert.bind(columnAlternateTitleMapper, publication.coverUrl);
                // The language column stores the Language's name and language_iso its code;
                // readNewspapers rebuilds the Language from both.
                newspaperInsert.bind(columnLanguage, publication.type.name);
                if (!TextUtils.isEmpty(publication.alternateId)) {
                    newspaperInsert.bind(columnAlternateId, publication.alternateId);
                }
                newspaperInsert.bind(columnLanguageSupported, publication.languageSupported);
                newspaperInsert.bind(columnLanguageIso, publication.languageIso);
                // Preview sizes of zero or less are left NULL.
                if (publication.previewWidth > 0) {
                    newspaperInsert.bind(columnPreviewWidth, publication.previewWidth);
                }
                if (publication.sequence > 0) {
                    newspaperInsert.bind(columnPreviewHeight, publication.sequence);
                }
                // Dates are stored as epoch milliseconds; readNewspapers treats a stored 0 as no
                // date.
                if (publication.date != null) {
                    newspaperInsert.bind(columnDate, publication.date.getTime());
                }
                if (publication.endDate != null) {
                    newspaperInsert.bind(columnEndDate, publication.endDate.getTime());
                }
                // The kind is stored by ordinal and read back through Kind.values(), so reordering
                // or inserting enum constants changes the meaning of rows already stored.
                newspaperInsert.bind(columnType, publication.kind.ordinal());
                newspaperInsert.bind(columnAnalyticsId, publication.analyticsId);
                newspaperInsert.bind(columnLayoutVersion, publication.layoutVersion);
                newspaperInsert.bind(columnRadioDisabled, publication.radioDisabled);
                newspaperInsert.bind(columnIssueVersion, publication.issueVersion);
                if (publication.featuredOrder != null) {
                    newspaperInsert.bind(columnFeaturedOrder, publication.featuredOrder.intValue());
                }
                newspaperInsert.execute();
            }
        } finally {
            newspaperInsert.close();
        }
        // Country links are skipped for an empty batch. A title whose issues list is non-empty, as
        // applyGroups' country lookup fills it, gets one link per country; the rest get a single
        // link to their own description, which may be null at this point.
        if (!newspapers.isEmpty()) {
            DatabaseUtils.InsertHelper countryInsert = new DatabaseUtils.InsertHelper(db, "newspapers_to_countries");
            try {
                int columnServiceId = countryInsert.getColumnIndex("newspaper_service_id");
                int columnCid = countryInsert.getColumnIndex("newspaper_cid");
                int columnIsoCode = countryInsert.getColumnIndex("country_iso_code");
                for (Publication publication : newspapers) {
                    if (publication.issues != null && publication.issues.size() != 0) {
                        for (Country country : publication.issues) {
                            countryInsert.prepareForInsert();
                            countryInsert.bind(columnServiceId, publication.itemId);
                            countryInsert.bind(columnCid, publication.name);
                            countryInsert.bind(columnIsoCode, country.isoCode);
                            countryInsert.execute();
                        }
                        continue;
                    }
                    // without a country list the title's own country is stored
                    countryInsert.prepareForInsert();
                    countryInsert.bind(columnServiceId, publication.itemId);
                    countryInsert.bind(columnCid, publication.name);
                    countryInsert.bind(columnIsoCode, publication.getDescription());
                    countryInsert.execute();
                }
            } finally {
                countryInsert.close();
            }
        }
        // The category DAO comes from the application instance and gets the open helper, its four
        // column indexes, the title and one top-level Category per call; unlike the country step,
        // this helper is opened even for an empty batch and closed in finally either way.
        NewspaperCategoryDao categoryDao = PressApp.instance.getCategoryDao();
        DatabaseUtils.InsertHelper categoryInsert = new DatabaseUtils.InsertHelper(db, "newspapers_to_categories");
        try {
            int columnServiceId = categoryInsert.getColumnIndex("newspaper_service_id");
            int columnCid = categoryInsert.getColumnIndex("newspaper_cid");
            int columnCategoryName = categoryInsert.getColumnIndex("category_name");
            int columnOrder = categoryInsert.getColumnIndex("newspaper_order");
            // Both categories and pages (a title's regions) are written to newspapers_to_categories
            // through the same CategoryDao call.
            for (Publication publication : newspapers) {
                if (publication.categories != null) {
                    for (Category category : publication.categories) {
                        categoryDao.insertRecursive(categoryInsert, columnServiceId, columnCid, columnCategoryName, columnOrder, publication, category);
                    }
                }
                if (publication.pages != null) {
                    for (Category category : publication.pages) {
                        categoryDao.insertRecursive(categoryInsert, columnServiceId, columnCid, columnCategoryName, columnOrder, publication, category);
                    }
                }
            }
        } finally {
            categoryInsert.close();
        }
    }

    /**
     * Removes the service's rows from newspapers only; the link tables keep their rows for that
     * service. The id is concatenated into the where clause, so no arguments are passed.
     */
    public void deleteService(SQLiteDatabase db, long serviceId) {
        db.delete("newspapers", StringUtils.newBuilder("service_id=", serviceId), null);
    }

    /**
     * Maps every cursor row into a new Publication and closes the cursor in every case,
     * cancellation included, so callers must not touch it afterwards. A null cursor, which
     * buildQuery returns after cancellation, gives an empty list. Column indexes are looked up
     * once; each is -1 when the projection lacks that column, and the matching field then keeps
     * its default, which lets any subset of columns be read.
     */
    public List<Publication> readNewspapers(Cursor cursor, io.reactivex.SingleEmitter emitter) {
        if (cursor == null) {
            return new ArrayList<>();
        }
        ArrayList<Publication> list = new ArrayList<Publication>(Math.min(0, cursor.getCount()));
        HashMap<String, Country> countries = new HashMap<String, Country>();
        // Per-call cache: rows with the same language name and iso code share one Language
        // instance.
        HashMap<String, Language> languages = new HashMap<String, Language>();
        try {
            int columnRecentlyId = cursor.getColumnIndex("recently_service_id");
            // recently_service_id, when a statement supplies it, takes precedence over the title's
            // own service_id.
            if (columnRecentlyId < 0) {
                columnRecentlyId = cursor.getColumnIndex("service_id");
            }
            int columnId = cursor.getColumnIndex("cid");
            int columnTitle = cursor.getColumnIndex("title");
            int columnParentName = cursor.getColumnIndex("parent_name");
            int columnReadingAllowed = cursor.getColumnIndex("reading_allowed");
            int columnPrintingAllowed = cursor.getColumnIndex("printing_allowed");
            int columnExportAllowed = cursor.getColumnIndex("export_allowed");
            int columnFree = cursor.getColumnIndex("enable_smart");
            int columnPosition = cursor.getColumnIndex("background_color");
            int columnCode = cursor.getColumnIndex("media");
            int columnRightToLeft = cursor.getColumnIndex("is_right_to_left");
            int columnRate = cursor.getColumnIndex("rate");
            int columnSupplementName = cursor.getColumnIndex("supplement_name");
            int columnFrequency = cursor.getColumnIndex("schedule");
            int columnSubscribed = cursor.getColumnIndex("subscribed");
            int columnDescription = cursor.getColumnIndex("country_iso_code");
            int columnTitleIsFavorite = cursor.getColumnIndex("title_is_favorite");
            int columnTitleIsFeatured = cursor.getColumnIndex("title_is_featured");
            int columnLanguage = cursor.getColumnIndex("language");
            int columnAlternateId = cursor.getColumnIndex("parent_cid");
            int columnTitleIsFree = cursor.getColumnIndex("title_is_free");
            int columnLanguageSupported = cursor.getColumnIndex("is_language_supported");
            int columnLanguageIso = cursor.getColumnIndex("language_iso");
            int columnDate = cursor.getColumnIndex("date_latest");
            int columnRecentlyDate = cursor.getColumnIndex("recently_date");
            int columnEndDate = cursor.getColumnIndex("date_activated");
            int columnPreviewWidth = cursor.getColumnIndex("preview_width");
            int columnPreviewHeight = cursor.getColumnIndex("preview_height");
            int columnLayoutVersion = cursor.getColumnIndex("layout_version");
            int columnAnalyticsId = cursor.getColumnIndex("expunge_version");
            int columnRadioDisabled = cursor.getColumnIndex("radio_disabled");
            int columnIssueVersion = cursor.getColumnIndex("issue_version");
            int columnType = cursor.getColumnIndex("type");
            int columnLastUpdated = cursor.getColumnIndex("order_num");
            int columnContextOrder = cursor.getColumnIndex("context_order");
            int columnFeaturedOrder = cursor.getColumnIndex("featured_order_num");
            int columnAlternateIdMapper = cursor.getColumnIndex("regional_parent_cid");
            int columnAlternateTitleMapper = cursor.getColumnIndex("regional_parent_name");
            int columnTitleSlug = cursor.getColumnIndex("slug");
            while (cursor.moveToNext()) {
                if (this.isCancelled(emitter)) {
                    return new ArrayList<Publication>();
                }
                Publication p = new Publication();
                if (columnRecentlyId >= 0) {
                    p.itemId = cursor.getLong(columnRecentlyId);
                }
                if (columnId >= 0) {
                    p.name = cursor.getString(columnId);
                }
                if (columnTitle >= 0) {
                    p.title = cursor.getString(columnTitle);
                }
                if (columnParentName >= 0) {
                    p.parentName = cursor.getString(columnParentName);
                }
                if (columnReadingAllowed >= 0) {
                    p.readingAllowed = cursor.getInt(columnReadingAllowed) != 0;
                }
                if (columnPrintingAllowed >= 0) {
                    p.printingAllowed = cursor.getInt(columnPrintingAllowed) != 0;
                }
                if (columnExportAllowed >= 0) {
                    p.exportAllowed = cursor.getInt(columnExportAllowed) != 0;
                }
                if (columnFree >= 0) {
                    p.free = cursor.getInt(columnFree) != 0;
                }
                if (columnPosition >= 0) {
                    p.position = cursor.getInt(columnPosition);
                }
                if (columnCode >= 0) {
                    p.code = cursor.getString(columnCode);
                }
                if (columnRightToLeft >= 0) {
                    p.rightToLeft = cursor.getInt(columnRightToLeft) != 0;
                }
                if (columnRate >= 0) {
                    p.rate = cursor.getInt(columnRate);
                }
                if (columnSupplementName >= 0) {
                    p.supplementName = cursor.getString(columnSupplementName);
                }
                if (columnFrequency >= 0) {
                    p.frequency = cursor.getString(columnFrequency);
                }
                if (columnSubscribed >= 0) {
                    boolean bl = cursor.getInt(columnSubscribed) != 0;
                    p.subscribed = bl;
                }
                // A non-empty country_iso_code becomes the title's description; NULL or empty
                // leaves description unset.
                if (columnDescription >= 0) {
                    String isoCodes = cursor.getString(columnDescription);
                    if (!TextUtils.isEmpty(isoCodes)) {
                        Country item = countries.get(isoCodes);
                        if (item == null) {
                            item = new Country(cursor.getString(columnDescription), "", 0);
                            countries.put(isoCodes, item);
                        }
                        item = (Country) item.clone();
                        p.description = cursor.getString(columnDescription);
                    }
                }
                if (columnTitleIsFavorite >= 0) {
                    p.favorite = cursor.getInt(columnTitleIsFavorite) != 0;
                }
                if (columnTitleIsFeatured >= 0) {
                    p.titleIsFeatured = cursor.getInt(columnTitleIsFeatured) != 0;
                }
                if (columnLanguage >= 0 && columnLanguageIso >= 0) {
                    // The key joins name and code with an underscore, for example English and en
                    // give English_en; both columns must be in the projection for type to be set.
                    String key = cursor.getString(columnLanguage) + "_" + cursor.getString(columnLanguageIso);
                    Language item = languages.get(key);
                    if (item == null) {
                        item = new Language(cursor.getString(columnLanguage), cursor.getString(columnLanguageIso));
                        languages.put(key, item);
                    }
                    p.type = item;
                }
                if (columnAlternateId >= 0) {
                    p.alternateId = cursor.getString(columnAlternateId);
                }
                if (columnTitleIsFree >= 0) {
                    p.titleIsFree = cursor.getInt(columnTitleIsFree) != 0;
                }
                if (columnLanguageSupported >= 0) {
                    p.languageSupported = cursor.getInt(columnLanguageSupported) != 0;
                }
                if (columnLanguageIso >= 0) {
                    p.languageIso = cursor.getString(columnLanguageIso);
                }
                // recently_date from the Recently join wins over date_latest; a 0 in either counts
                // as absent, so a title with both at 0 keeps a null date.
                if (columnRecentlyDate >= 0 && cursor.getLong(columnRecentlyDate) != 0) {
                    p.date = new Date(cursor.getLong(columnRecentlyDate));
                }
                else if (columnDate >= 0 && cursor.getLong(columnDate) != 0) {
                    p.date = new Date(cursor.getLong(columnDate));
                }
                if (columnEndDate >= 0 && cursor.getLong(columnEndDate) != 0) {
                    p.endDate = new Date(cursor.getLong(columnEndDate));
                }
                if (columnPreviewWidth >= 0) {
                    p.previewWidth = cursor.getInt(columnPreviewWidth);
                }
                if (columnPreviewHeight >= 0) {
                    p.sequence = cursor.getInt(columnPreviewHeight);
                }
                if (columnAlternateIdMapper >= 0) {
                    p.logoUrl = cursor.getString(columnAlternateIdMapper);
                }
                if (columnAlternateTitleMapper >= 0) {
                    p.coverUrl = cursor.getString(columnAlternateTitleMapper);
                }
                if (columnType >= 0) {
                    p.kind = Publication.Kind.values()[cursor.getInt(columnType)];
                }
                // When the region join supplies context_order, it takes the place of order_num as
                // lastUpdated, so ByOrderComparator follows the region's own order.
                if (columnContextOrder > 0) {
                    p.lastUpdated = cursor.getLong(columnContextOrder);
                }
                else if (columnLastUpdated >= 0) {
                    p.lastUpdated = cursor.getLong(columnLastUpdated);
                }
                if (columnAnalyticsId >= 0) {
                    p.analyticsId = cursor.getString(columnAnalyticsId);
                }
                // These three integer reads are guarded one by one, so a value getInt cannot
                // convert leaves only that field at its default instead of ending the whole read.
                if (columnLayoutVersion >= 0) {
                    try {
                        p.layoutVersion = cursor.getInt(columnLayoutVersion);
                    } catch (Exception ignored) {
                    }
                }
                if (columnRadioDisabled >= 0) {
                    try {
                        p.radioDisabled = cursor.getInt(columnRadioDisabled);
                    } catch (Exception ignored) {
                    }
                }
                if (columnIssueVersion >= 0) {
                    try {
                        p.issueVersion = cursor.getInt(columnIssueVersion);
                    } catch (Exception ignored) {
                    }
                }
                if (columnFeaturedOrder >= 0) {
                    p.featuredOrder = cursor.getInt(columnFeaturedOrder);
                }
                if (columnTitleSlug >= 0) {
                    p.displayTitle = cursor.getString(columnTitleSlug);
                }
                list.add(p);
            }
        }
        finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Lists one level of the category tree with distinct title counts. With flag set, it lists the
     * children of the filter's category, or else of its country; the category wins when both are
     * set. Otherwise it lists the children of the region, or else the top-level categories.
     */
    public List<Category> queryCategories(NewspaperFilter filter, boolean flag) {
        ArrayList<Category> list = new ArrayList<>();
        StringBuilder where = new StringBuilder(buildServiceClause(filter.getServiceIds(), "newspapers.service_id"));
        ArrayList<String> args = new ArrayList<>();
        this.appendFilter(filter, where, args);
        // The parent_name term is appended after appendFilter, so its ? argument goes last,
        // matching its place in the statement. In the country case categories are matched by an
        // iso code stored as their parent_name.
        if (flag && (filter.category != null || filter.country != null)) {
            where.append(" AND C.parent_name=?");
            args.add(filter.category != null ? filter.category.name : filter.country.isoCode);
        } else if (filter.region != null) {
            where.append(" AND C.parent_name=?");
            args.add(filter.region.name);
        } else {
            where.append(" AND C.parent_name is null");
        }
        // Counts distinct titles per category through the link table; a category with no linked
        // title passing the filter is absent from the result rather than listed with zero.
        Cursor cursor = query(" SELECT id, name, display_name, C.slug, C.category_order, count(distinct newspapers.cid) counter  FROM categories C INNER JOIN newspapers_to_categories NC ON C.name=NC.category_name INNER JOIN newspapers ON newspapers.cid=NC.newspaper_cid WHERE " + where + " GROUP BY name",
                args.toArray(new String[args.size()]));
        if (cursor == null) {
            return list;
        } else {
            try {
                int nameColumnIndex = cursor.getColumnIndex("name");
                int displayNameColumnIndex = cursor.getColumnIndex("display_name");
                int countColumnIndex = cursor.getColumnIndex("counter");
                int idColumnIndex = cursor.getColumnIndex("id");
                int slugColumnIndex = cursor.getColumnIndex("slug");
                int orderColumnIndex = cursor.getColumnIndex("category_order");
                while (cursor.moveToNext()) {
                    list.add(new Category(cursor.getString(idColumnIndex), cursor.getString(nameColumnIndex), cursor.getString(displayNameColumnIndex),
                            cursor.getString(slugColumnIndex), cursor.getInt(orderColumnIndex), cursor.getInt(countColumnIndex)));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                cursor.close();
            }
            // Sorted by display name with the same secondary-strength collator as the country and
            // language lists; after a cursor error is printed, the rows read so far are still
            // sorted and returned.
            Collator collator = Collator.getInstance();
            collator.setStrength(1);
            Collections.sort(list, (lhs, rhs) -> collator.compare(lhs.displayName, rhs.displayName));
            return list;
        }
    }

    /**
     * Appends AND-terms to whereBuilder and pushes their arguments onto args in the same order.
     * Every caller puts whereBuilder after any other ? in its statement. A set cid or cids list
     * replaces all other criteria: search text, parent, language, type, country, category, region
     * and mode are then skipped, and only groupName still applies.
     */
    public final void appendFilter(NewspaperFilter filter, StringBuilder whereBuilder, List<String> args) {
        // An empty builder gets a neutral 1=1 so every later term can start with AND.
        if (whereBuilder.length() == 0) {
            whereBuilder.append(" 1=1 ");
        }
        // A group name limits the rows to the member cids of matching group rows in the filter's
        // services, one ? per member with arguments in the same order. Example: rows with files
        // [a,b] and [c] give cid in (?,?,?) bound to a, b, c. When no group row matches, 1!=1
        // empties the whole query and no further term is added.
        if (!TextUtils.isEmpty(filter.groupName)) {
            String sql = StringUtils.newBuilder("SELECT * FROM newspaper_group WHERE name=? AND ").append(NewspaperDao.buildServiceClause(filter.getServiceIds(), "newspaper_group.service_id")).toString();
            List<CacheEntry> cacheEntries = PressApp.instance.getGroupDao().readGroups(SqlHelper.query(sql, new String[]{filter.groupName}));
            if (cacheEntries.isEmpty()) {
                whereBuilder.append(" AND 1!=1 ");
                return;
            }
            ArrayList<String> allFiles = new ArrayList<String>();
            for (CacheEntry cacheEntry : cacheEntries) {
                for (int i = 0; i < cacheEntry.files.size(); ++i) {
                    allFiles.add("?");
                }
                args.addAll(cacheEntry.files);
            }
            whereBuilder.append(" AND newspapers.cid in (" + TextUtils.join(",", allFiles) + ") ");
        }
        if (!TextUtils.isEmpty(filter.cid)) {
            // The cid is lowercased and compared with =, which is case-sensitive in SQLite, so
            // only a lowercase stored cid matches.
            args.add(filter.cid.toLowerCase());
            whereBuilder.append(" AND ");
            whereBuilder.append("newspapers");
            StringUtils.appendAll(whereBuilder, ".", "cid", "=?");
        } else if (!filter.cids.isEmpty()) {
            StringUtils.appendAll(whereBuilder, " AND ", "newspapers", ".", "cid");
            whereBuilder.append(" IN (");
            whereBuilder.append(appendInArgs(filter.cids, args));
            whereBuilder.append(") ");
        } else {
            Publication parent = filter.parent;
            // A grouped parent skips this block, so its filter gets the normal criteria. With
            // search text, the parent itself joins its supplements in the IN list so it can match
            // the search too.
            if (parent != null && !parent.grouped) {
                // restrict to the supplements of the parent title
                Cursor cursor = SqlHelper.query("SELECT cid  FROM newspaper_supplement WHERE parent_cid=?", new String[]{parent.name});
                if (cursor != null) {
                    HashSet<String> hashSet = new HashSet<String>();
                    if (!TextUtils.isEmpty(filter.searchText)) {
                        hashSet.add(filter.parent.name);
                    }
                    try {
                        while (cursor.moveToNext()) {
                            hashSet.add(cursor.getString(0));
                        }
                    } finally {
                        cursor.close();
                    }
                    whereBuilder.append(" AND ");
                    whereBuilder.append("newspapers");
                    whereBuilder.append(".");
                    whereBuilder.append("cid");
                    whereBuilder.append(" IN (");
                    whereBuilder.append(appendInArgs(hashSet, args));
                    whereBuilder.append(") ");
                }
                // Without fullFilter, only the supplement restriction applies: search, language,
                // type, country, category, region and mode are skipped. This happens even when
                // the supplement query returned no cursor. queryNewspapers sets fullFilter on a
                // second query to mark which supplements match the full filter.
                if (!filter.fullFilter) {
                    return;
                }
            }
            // The lowercased text is wrapped as %text% and matched against title, alternative_name
            // and cid, adding three identical arguments. Example: Times becomes %times%, and since
            // SQLite's LIKE ignores ASCII case, a title TIMES matches too. With search text
            // present, the parentsOnly term below is not added.
            if (!TextUtils.isEmpty(filter.searchText)) {
                String search = String.format("%%%s%%", filter.searchText.toLowerCase());
                whereBuilder.append(" AND (");
                whereBuilder.append("newspapers");
                whereBuilder.append(".");
                whereBuilder.append("title");
                whereBuilder.append(" LIKE ?");
                args.add(search);
                whereBuilder.append(" OR ");
                StringUtils.appendAll(whereBuilder, "newspapers", ".", "alternative_name", " LIKE ?");
                args.add(search);
                whereBuilder.append(" OR ");
                whereBuilder.append("newspapers");
                StringUtils.appendAll(whereBuilder, ".", "cid", " LIKE ?)");
                args.add(search);
            } else if (filter.parentsOnly) {
                // parentsOnly keeps only rows whose cid equals their parent_cid.
                StringUtils.appendAll(whereBuilder, " AND ", "newspapers", ".", "cid");
                StringUtils.appendAll(whereBuilder, "=", "newspapers", ".", "parent_cid");
            }
            Language language = filter.language;
            // Language and country codes are lowercased before binding; category and region names
            // are bound as given.
            if (language != null && !TextUtils.isEmpty(language.isoCode)) {
                StringUtils.appendAll(whereBuilder, " AND ", "newspapers", ".", "language_iso");
                whereBuilder.append("=?");
                args.add(filter.language.isoCode.toLowerCase());
            }
            if (filter.type != null) {
                StringUtils.appendAll(whereBuilder, " AND ", "newspapers", ".", "type");
                whereBuilder.append("=?");
                args.add(String.valueOf(filter.type.ordinal()));
            }
            if (filter.country != null) {
                StringUtils.appendAll(whereBuilder, " AND ", "newspapers", ".", "cid");
                StringUtils.appendAll(whereBuilder, " in (SELECT ", "newspaper_cid", " FROM ", "newspapers_to_countries");
                StringUtils.appendAll(whereBuilder, " WHERE ", "country_iso_code", "=?)");
                args.add(filter.country.isoCode.toLowerCase());
            }
            if (filter.category != null) {
                StringUtils.appendAll(whereBuilder, " AND ", "newspapers", ".", "cid");
                StringUtils.appendAll(whereBuilder, " in (SELECT ", "newspaper_cid", " FROM ", "newspapers_to_categories");
                StringUtils.appendAll(whereBuilder, " WHERE ", "category_name", "=?)");
                args.add(filter.category.name);
            }
            if (filter.region != null) {
                // The region term uses the same link table as the category term, so when both are
                // set a title must be linked to both names.
                StringUtils.appendAll(whereBuilder, " AND ", "newspapers", ".", "cid");
                StringUtils.appendAll(whereBuilder, " in (SELECT ", "newspaper_cid", " FROM ", "newspapers_to_categories");
                StringUtils.appendAll(whereBuilder, " WHERE ", "category_name", "=?)");
                args.add(filter.region.name);
            }
            // The cases test the mode's ordinal: 1 requires title_is_favorite, 2 title_is_free, 4
            // title_is_featured, and 3 limits the rows to cids in the recent orders of the same
            // services; any other ordinal adds nothing. Reordering the Mode constants changes
            // which term each mode gets.
            switch (filter.mode.ordinal()) {
                case 1: {
                    StringUtils.appendAll(whereBuilder, " AND ", "newspapers", ".", "title_is_favorite");
                    whereBuilder.append("=1");
                    break;
                }
                case 2: {
                    StringUtils.appendAll(whereBuilder, " AND ", "newspapers", ".", "title_is_free");
                    whereBuilder.append("=1");
                    break;
                }
                case 4: {
                    StringUtils.appendAll(whereBuilder, " AND ", "newspapers", ".", "title_is_featured");
                    whereBuilder.append("=1");
                    break;
                }
                case 3: {
                    StringUtils.appendAll(whereBuilder, " AND ", "newspapers", ".", "cid");
                    StringUtils.appendAll(whereBuilder, " in (SELECT ", "CID", " FROM ", "my_library_recent_orders");
                    whereBuilder.append(" WHERE ");
                    // This subquery adds no argument, since its service ids are written in as
                    // numbers.
                    whereBuilder.append(NewspaperDao.buildServiceClause(filter.getServiceIds(), "service_id"));
                    whereBuilder.append(" )");
                }
            }
        }
    }

    /**
     * Returns comma-separated placeholders, one per value, and appends each value's String.valueOf
     * form to args in the same order. An empty input yields a single ? bound to an empty string,
     * so the caller's IN ( ) still has one element.
     */
    private static String appendInArgs(Iterable<?> values, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        for (Object value : values) {
            if (placeholders.length() > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            args.add(String.valueOf(value));
        }
        if (placeholders.length() == 0) {
            placeholders.append("?");
            args.add("");
        }
        return placeholders.toString();
    }

    /** The radio issue fetch's name for findByCid. */
    public Publication getPublication(String cid) {
        return findByCid(cid);
    }

    /**
     * Runs on the calling thread with no emitter, so the lookup cannot be cancelled.
     */
    public Publication findByCid(String name) {
        return findByCidInService((Service) null, name);
    }

    /**
     * The publication with this cid, as the posted FavoriteChangedEvent carries it, each time its
     * favorite state changes.
     */
    public io.reactivex.Observable<NullableBox<Publication>> observe(String cid) {
        // Nothing is emitted on subscription; the stream waits for the next event whose newspaper
        // has this exact cid.
        return app.events.EventBus.instance.observe(app.core.events.FavoriteChangedEvent.class)
                .filter(event -> cid.equals(event.newspaper.name))
                .map(event -> new NullableBox<>(event.newspaper));
    }

    /**
     * A null service keeps the services of the default filter. The name is lowercased here and
     * again in appendFilter. Returns the first entry queryNewspapers produces, or null when
     * nothing matches; loadSupplementCount makes it carry issueCount from newspaper_supplement.
     */
    public Publication findByCidInService(Service service, String name) {
        NewspaperFilter filter = AppUtils.createAllFilter();
        filter.cid = name.toLowerCase();
        filter.loadSupplementCount = true;
        if (service != null) {
            filter.setService(service);
        }
        List<Publication> list = queryNewspapers(filter, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The key uses Date.toString, which shows whole seconds, so two dates within the same second
     * fall together, and a missing date gives a key such as "a null". The result follows HashMap
     * order, not the input order.
     */
    public final List<Publication> mergeDuplicates(List<Publication> list) {
        // entries with the same cid and date become children of the first one
        Map<String, Publication> map = new HashMap<>();
        for (Publication p : list) {
            String key = p.name + " " + p.date;
            Publication existing = map.get(key);
            if (existing != null) {
                if (existing.getChildren() == null) {
                    existing.children = new ArrayList<>();
                }
                existing.getChildren().add(p);
            } else {
                map.put(key, p);
            }
        }
        return new ArrayList<>(map.values());
    }


    /** The publications hub's name for query. */
    public List<Publication> filter(NewspaperFilter filter) {
        return query(filter);
    }

    /**
     * Synchronous form of queryNewspapers that cannot be cancelled.
     */
    public List<Publication> query(NewspaperFilter filter) {
        return queryNewspapers(filter, null);
    }

    /**
     * A null emitter, which the synchronous callers pass, never counts as cancelled.
     */
    public final boolean isCancelled(io.reactivex.SingleEmitter emitter) {
        return emitter != null && emitter.isDisposed();
    }

    /**
     * Runs the whole pipeline for one filter: buildQuery and readNewspapers, applyFeaturedOrder,
     * then mergeDuplicates for Recently mode, or otherwise the regional merge, activity marking
     * and supplement counts, and finally applyGroups. Each step checks the emitter and returns an
     * empty list once it is disposed. Any Throwable is printed and also yields an empty list, so
     * callers see an error as no matches.
     */
    public final List<Publication> queryNewspapers(NewspaperFilter filter, io.reactivex.SingleEmitter emitter) {
        try {
            Cursor cursor = buildQuery(filter, emitter);
            List<Publication> newspapersList = readNewspapers(cursor, emitter);
            if (isCancelled(emitter)) {
                return new ArrayList<Publication>();
            }
            applyFeaturedOrder(newspapersList, filter, emitter);
            if (isCancelled(emitter)) {
                return new ArrayList<>();
            }
            if (newspapersList.isEmpty()) {
                return newspapersList;
            }
            // Recently mode skips the regional merge, the activity marking and the supplement
            // counts.
            if (NewspaperFilter.Mode.Recently.equals(filter.mode)) {
                return applyGroups(mergeDuplicates(newspapersList), filter, emitter);
            }
            // regional editions are kept only when their parent title is not in the result
            boolean prioritizeRegion = filter.mergeRegional && filter.isRegionalMergeAllowed();
            Map<String, Publication> mapByCid = new HashMap<String, Publication>(newspapersList.size());
            Map<String, Publication> mapGlobal = new HashMap<String, Publication>();
            for (Publication publication : newspapersList) {
                if (isCancelled(emitter)) {
                    return new ArrayList<Publication>();
                }
                // Titles without an alternate id, or every title when the merge is off, are keyed
                // by cid; a later row with the same cid becomes a child of the first instead of a
                // separate entry.
                if (!prioritizeRegion || !publication.hasAlternateId()) {
                    if (mapByCid.containsKey(publication.name)) {
                        mapByCid.get(publication.name).getChildren().add(publication);
                        continue;
                    }
                    mapByCid.put(publication.name, publication);
                    continue;
                }
                // A regional edition is dropped when its parent cid is already keyed; otherwise it
                // waits in mapGlobal, because the parent may come later in the rows.
                if (mapByCid.containsKey(publication.alternateId)) continue;
                if (mapGlobal.containsKey(publication.name)) {
                    mapGlobal.get(publication.name).getChildren().add(publication);
                    continue;
                }
                mapGlobal.put(publication.name, publication);
            }
            // Second pass, run once every plain title is keyed. Example: rows [R with alternateId
            // P, P]: R first goes to mapGlobal because P is not yet seen, then P is keyed, and
            // here R is dropped because P is present.
            for (Publication publication : mapGlobal.values()) {
                if (isCancelled(emitter)) {
                    return new ArrayList<Publication>();
                }
                if (mapByCid.containsKey(publication.alternateId)) continue;
                mapByCid.put(publication.name, publication);
            }

            // With a parent set, the first query kept only the supplement restriction; a second
            // query with fullFilter applies every criterion, and titles it returns are marked
            // active, which RankComparator and ByDateThenRankComparator sort first. The marking
            // covers every row read, including rows folded in as children.
            if (filter.parent != null) {
                NewspaperFilter allIssuesFilter = filter.clone();
                allIssuesFilter.fullFilter = true;
                HashSet<String> cids = new HashSet<>();
                if (isCancelled(emitter)) return new ArrayList<Publication>();
                Cursor allIssuesCursor = buildQuery(allIssuesFilter, emitter);
                List<Publication> allIssuesList = readNewspapers(allIssuesCursor, emitter);
                for (Publication p : allIssuesList) {
                    cids.add(p.name);
                    if (isCancelled(emitter)) return new ArrayList<Publication>();
                }

                for (Publication p : newspapersList) {
                    if (isCancelled(emitter)) return new ArrayList<Publication>();
                    p.active = cids.contains(p.name);
                }
            }
            List<Publication> list = new ArrayList<>(mapByCid.values());
            if (isCancelled(emitter)) return new ArrayList<Publication>();
            if (!list.isEmpty()) {
                // With a single title the count query is limited to its parent_cid; otherwise it
                // counts supplements of every parent in the filter's services and keeps only those
                // present in the result. issueCount becomes the number of distinct supplement cids
                // per parent, and titles with no supplement row keep their previous value.
                if (filter.loadSupplementCount) {
                    Map<String, Publication> mapById = new HashMap<>(list.size());
                    for (Publication p : list) {
                        if (isCancelled(emitter)) return new ArrayList<Publication>();
                        mapById.put(p.name, p);
                    }

                    String where = buildServiceClause(filter.getServiceIds());
                    String[] args = null;
                    if (list.size() == 1) {
                        where += " AND parent_cid=?";
                        args = new String[] { list.get(0).name };
                    }
                    Cursor c = SqlHelper.query("SELECT  parent_cid, COUNT(DISTINCT cid) FROM newspaper_supplement WHERE " + where + " GROUP BY parent_cid", args);
                    try {
                        while (c.moveToNext()) {
                            if (isCancelled(emitter)) return new ArrayList<Publication>();
                            String cid = c.getString(0);
                            if (TextUtils.isEmpty(cid)) continue;
                            Publication p = mapById.get(cid);
                            if (p == null) continue;
                            p.issueCount = c.getInt(1);
                        }
                    } finally {
                        c.close();
                    }
                }
            }

            return applyGroups(list, filter, emitter);
        }
        catch (Throwable e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }


    /**
     * Orders titles by their place in the comma-separated titleOrder config value, read once when
     * the comparator is created. Listed titles come first, in list order, and unlisted titles sort
     * after them and compare equal to each other. Example: titleOrder "b,a" puts b before a and
     * both before x, while x and y give 0. Names are matched exactly, with no trimming around the
     * commas.
     */
    public static class ConfiguredOrderComparator implements Comparator<Publication> {
        public String configValue;
        public List<String> orderList = Arrays.asList((configValue = PressApp.instance.getConfig().titleOrder).split(","));

        @Override
        public int compare(Publication p1, Publication p2) {
            if (orderList.size() != 0) {
                int pos1 = orderList.indexOf(p1.name);
                int pos2 = orderList.indexOf(p2.name);

                if (pos1 != pos2) {
                    return (pos1 != -1 && (pos2 == -1 || pos1 < pos2)) ? -1 : 1;
                }
            }

            return 0;
        }
    }

    /**
     * Active titles first, then larger getMaxPageCount, then newer getLatestDate; a missing date
     * counts as the epoch, so it sorts last. applyGroups uses it to pick a group's head and
     * applyFeaturedOrder to pick the top favorites.
     */
    public static class RankComparator implements Comparator<Publication> {
        @Override
        public int compare(Publication p1, Publication p2) {
            if (p1.active != p2.active) {
                return p1.active ? -1 : 1;
            }
            int issueCountCompare = Integer.valueOf(p2.getMaxPageCount()).compareTo(p1.getMaxPageCount());
            if (issueCountCompare != 0) {
                return issueCountCompare;
            }
            Date date1 = p1.getLatestDate();
            Date date2 = p2.getLatestDate();

            if (date1 == null) {
                date1 = new Date(0);
            }

            if (date2 == null) {
                date2 = new Date(0);
            }

            return date2.compareTo(date1);
        }
    }

    /**
     * Ascending lastUpdated, which readNewspapers fills from the region's context_order when the
     * region join is present and from order_num otherwise.
     */
    public static class ByOrderComparator implements Comparator<Publication> {
        @Override
        public int compare(Publication p1, Publication p2) {
            return Long.compare(p1.lastUpdated, p2.lastUpdated);
        }
    }

    /**
     * Same keys as RankComparator with date before page count: active first, then the newest date,
     * then the larger page count; a missing date counts as the epoch.
     */
    public static class ByDateThenRankComparator implements Comparator<Publication> {
        @Override
        public int compare(Publication p1, Publication p2) {
            if (p1.active != p2.active) {
                return p1.active ? -1 : 1;
            }
            Date date1 = p1.getLatestDate();
            Date date2 = p2.getLatestDate();
            if (date1 == null) {
                date1 = new Date(0);
            }
            if (date2 == null) {
                date2 = new Date(0);
            }

            int dateCompare = date2.compareTo(date1);
            if (dateCompare != 0) {
                return dateCompare;
            }
            int issueCountCompare = Integer.valueOf(p2.getMaxPageCount()).compareTo(p1.getMaxPageCount());
            if (issueCountCompare != 0) {
                return issueCountCompare;
            }

            return 0;
        }
    }

    /**
     * Ascending featuredOrder, with null treated as Integer.MAX_VALUE so such titles go last and
     * favorites set to 0 by applyFeaturedOrder lead. Equal orders, two nulls included, fall back
     * to RankComparator.
     */
    public static class FeaturedOrderComparator implements Comparator<Publication> {
        public Comparator<Publication> fallback = new RankComparator();

        @Override
        public int compare(Publication p1, Publication p2) {
            Integer v1 = p1.featuredOrder == null ? Integer.MAX_VALUE : p1.featuredOrder;
            Integer v2 = p2.featuredOrder == null ? Integer.MAX_VALUE : p2.featuredOrder;
            return v1.equals(v2) ? this.fallback.compare(p1, p2) : v1.compareTo(v2);
        }
    }

    /**
     * Natural String order of getSortTitle, which is case-sensitive and ignores locale, unlike the
     * collator used for the category, country and language lists.
     */
    public static class ByTitleComparator implements Comparator<Publication> {
        @Override
        public int compare(Publication p1, Publication p2) {
            return p1.getSortTitle().compareTo(p2.getSortTitle());
        }
    }

    /**
     * Orders by endDate, newest first; readNewspapers sets endDate only when date_activated is
     * non-zero.
     */
    public static class ByDateComparator implements Comparator<Publication> {
        @Override
        public int compare(Publication p1, Publication p2) {
            return p2.endDate.compareTo(p1.endDate);
        }
    }

    public static class TypeCount {
        public Publication.Kind type;
        public int count;
    }
}
