/*
 * Builds the local catalog for one service from a parsed XML response and writes it to SQLite.
 * CatalogSync is constructed from a CatalogUpdater, whose service supplies the service id stamped
 * on every record. getTitles sends a "get-titles" request and returns the response tree.
 * loadCatalog walks that tree's top-level nodes, filling the caller's maps and lists in place. It
 * then merges per-title values already stored in the "newspapers" table into the parsed titles.
 * Finally, inside one transaction, it deletes the service's old rows and inserts countries,
 * categories, titles, supplements and groups. parseTree is the recursive helper that flattens
 * nested category nodes into a name-keyed map.
 */
package app.catalog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.data.newspaper.CategoryTableSchema;
import app.data.newspaper.CountryTableSchema;
import app.data.newspaper.NewspaperDao;
import app.data.newspaper.SqlHelper;
import app.data.newspaper.SupplementTableSchema;
import app.di.providers.PressApp;
import app.feed.net.HttpRequestHelper;
import app.xml.node.XmlNode;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class CatalogSync {
    /**
     * Copied from host once in the constructor, so a later change to host.service is not seen here
     * unless this field is reassigned too.
     */
    public Service service;
    public final CatalogUpdater host;

    public CatalogSync(CatalogUpdater host) {
        this.host = host;
        this.service = host.service;
    }

    /**
     * Sends the request through the service's defaults and returns whatever the helper stored as
     * its last response. Any request failure propagates as the declared exception.
     */
    public XmlNode getTitles() throws Exception {
        HttpRequestHelper request = new HttpRequestHelper("get-titles", false, true);
        request.sendWithDefaults(this.service);
        return request.lastResponse;
    }

    /**
     * The maps and lists passed in are filled in place, and parseTree and the later database steps
     * read what earlier nodes put into them. Nothing runs until the Single is subscribed. An
     * exception thrown inside the callable, such as a failed parseInt, is delivered as the
     * Single's error rather than thrown here.
     */
    public io.reactivex.SingleSource loadCatalog(HashMap<String, Integer> featuredPublications, HashMap<String, Category> categories, List<CacheEntry> featuredItems, HashMap<String, Country> countries, HashMap<String, Category> pages,
                                                         List<Publication> results, final XmlNode documents) throws Exception {

        return io.reactivex.Single.fromCallable(() -> {
            char c;
            if (documents != null) {
                // Gives each newspaper node its position in document order, 0, 1, 2 and so on; it
                // is stored in lastUpdated.
                long orderCounter = 0;
                for (XmlNode docNode : documents.children) {
                    // Maps each known top-level tag to a case number. Any other tag gets a value
                    // no case below handles, so it is skipped.
                    switch (docNode.tagName) {
                        case "FeaturedTitles":
                            c = 0;
                            break;
                        case "categories":
                            c = 1;
                            break;
                        case "basecontent-categories":
                            c = 2;
                            break;
                        case "groups":
                            c = 3;
                            break;
                        case "basecontent-countries":
                            c = 4;
                            break;
                        case "newspaper":
                            c = 5;
                            break;
                        default:
                            c = 65535;
                            break;
                    }
                    switch (c) {
                        case 0:
                            String text = docNode.text;
                            if (!TextUtils.isEmpty(text)) {
                                // Starts at -1 and is incremented before use, so the first id gets
                                // 0. For example, "Abc,Def" yields abc→0 and def→1. A repeated id
                                // keeps its last index.
                                int idx = -1;
                                for (String item : text.split(",")) {
                                    ++idx;
                                    featuredPublications.put(item.toLowerCase(Locale.US), idx);
                                }
                            }
                            break;
                        case 1:
                        case 2:
                            // Both category tags feed the same map with no parent, so a name that
                            // appears under both tags ends up as one entry.
                            parseTree(categories, docNode, null);
                            break;
                        case 3:
                            for (XmlNode group : docNode.children) {
                                CacheEntry cacheEntry = new CacheEntry();
                                cacheEntry.timestamp = service.serviceId;
                                // min-items is read from the enclosing groups node, so every group
                                // built from that node shares one version value.
                                cacheEntry.version = Integer.parseInt(docNode.attributes.get("min-items"));
                                cacheEntry.path = group.attributes.get("name");
                                for (XmlNode child : group.children)
                                    cacheEntry.files.add(child.attributes.get("cid").toLowerCase(Locale.US));
                                // A group with no child items is dropped rather than stored as
                                // empty.
                                if (!cacheEntry.files.isEmpty())
                                    featuredItems.add(cacheEntry);
                            }
                            break;
                        case 4:
                            for (XmlNode countryNode : docNode.children) {
                                // Only countries already in the map are matched: those passed in
                                // by the caller or added by newspaper nodes that came earlier in
                                // the document. A basecontent-countries node placed before those
                                // newspapers finds nothing for them.
                                Country country = countries.get(countryNode.attributes.get("iso"));
                                if (country != null) {
                                    String iso = country.isoCode;
                                    Category category = new Category(iso, iso);
                                    parseTree(pages, countryNode, category);
                                }
                            }
                            break;
                        case 5:
                            Publication newspaper = new Publication();
                            newspaper.itemId = service.serviceId;
                            newspaper.name = docNode.attributes.get("cid").toLowerCase(Locale.US);
                            newspaper.title = docNode.attributes.get("title");
                            newspaper.parentName = docNode.attributes.get("parent-name");
                            newspaper.readingAllowed = StringUtils.toBoolean(docNode.attributes.get("reading-allowed"));
                            newspaper.printingAllowed = StringUtils.toBoolean(docNode.attributes.get("printing-allowed"));
                            newspaper.exportAllowed = StringUtils.toBoolean(docNode.attributes.get("export-allowed"));
                            newspaper.free = StringUtils.toBoolean(docNode.attributes.get("enable-smart"));
                            // Parsed as base-16, so "ff0000" gives 0xFF0000. A missing or
                            // unparsable value falls back to Color.WHITE.
                            newspaper.position = StringUtils.toInt(docNode.attributes.get("image-background-color"), 16, Color.WHITE);
                            newspaper.code = docNode.attributes.get("media");
                            newspaper.rightToLeft = StringUtils.toBoolean(docNode.attributes.get("is-right-to-left"));
                            newspaper.rate = StringUtils.toInt(docNode.attributes.get("rate"), 10, 0);
                            newspaper.supplementName = docNode.attributes.get("supplement-name");
                            newspaper.frequency = docNode.attributes.get("schedule");
                            newspaper.subscribed = StringUtils.toBoolean(docNode.attributes.get("subscribed"));
                            newspaper.description = docNode.attributes.get("countryISOCode");
                            newspaper.type = new Language(docNode.attributes.get("language"),
                                    docNode.attributes.get("languageISOCode"));
                            newspaper.languageIso = docNode.attributes.get("languageISOCode");
                            newspaper.favorite = StringUtils.toBoolean(docNode.attributes.get("is-favorite"));
                            newspaper.titleIsFree = StringUtils.toBoolean(docNode.attributes.get("is-free"));
                            newspaper.alternateId = docNode.attributes.get("parent-cid").toLowerCase(Locale.US);
                            newspaper.languageSupported = StringUtils.toBoolean(docNode.attributes.get("is-language-supported"));
                            // A node without a type attribute is parsed as "Newspaper".
                            newspaper.kind = Publication.Kind.parse(StringUtils.optGetValue(docNode, "type", "Newspaper"));
                            newspaper.previewWidth = StringUtils.toInt(docNode.attributes.get("preview-width"), 10, 0);
                            newspaper.sequence = StringUtils.toInt(docNode.attributes.get("preview-height"), 10, 0);
                            newspaper.logoUrl = docNode.attributes.get("regional-parent-cid");
                            newspaper.coverUrl = docNode.attributes.get("regional-parent-name");
                            newspaper.subtitle = docNode.attributes.get("alternative-names");
                            newspaper.displayTitle = docNode.attributes.get("slug");
                            results.add(newspaper);

                            newspaper.lastUpdated = orderCounter++;

                            for (XmlNode categoryNode : docNode.children) {
                                switch (categoryNode.tagName) {
                                    case "countries":
                                        for (XmlNode countryNode : categoryNode.children) {
                                            String country = countryNode.attributes.get("ISOCode");
                                            // The first newspaper to mention an ISO code creates
                                            // the Country, and later titles reuse that same
                                            // instance. The regex strips only one whitespace
                                            // character at each end: " France " becomes "France",
                                            // but "  France" becomes " France".
                                            if (!countries.containsKey(country)) {
                                                countries.put(country,
                                                        new Country(service.serviceId,
                                                                countryNode.attributes.get("name").replaceAll("(^\\s)|(\\s$)", ""),
                                                                countryNode.attributes.get("ISOCode")));
                                            }

                                            if (newspaper.issues == null)
                                                newspaper.issues = new ArrayList<>();

                                            // Adds the shared map entry, so every title in a
                                            // country points to the same Country object.
                                            newspaper.issues.add(countries.get(country));

                                            for (XmlNode regionNode : countryNode.children) {
                                                if (regionNode.tagName.equals("region")) {
                                                    if (newspaper.pages == null)
                                                        newspaper.pages = new ArrayList<>();
                                                    String region = regionNode.attributes.get("name");
                                                    // Region categories are keyed by region name alone.
                                                    // The same region name under two countries therefore
                                                    // maps to the first Category created for it.
                                                    if (!pages.containsKey(region)) {
                                                        pages.put(region,
                                                                Category.Companion.fromNode(service.serviceId, regionNode));
                                                    }
                                                    newspaper.pages.add(pages.get(region));
                                                }
                                            }
                                        }
                                        break;
                                    case "categories":
                                    case "basecontent-categories":
                                        for (XmlNode category : categoryNode.children) {
                                            if (newspaper.categories == null)
                                                newspaper.categories = new ArrayList<>();
                                            String categoryName = category.attributes.get("name");
                                            // A first-seen category goes into the shared map with
                                            // orderNumber forced to 0. The newspaper itself
                                            // receives a separate instance built from the same
                                            // node.
                                            if (!categories.containsKey(categoryName)) {
                                                Category cat = Category.Companion.fromNode(service.serviceId, category);
                                                cat.orderNumber = 0;
                                                categories.put(categoryName, cat);
                                            }
                                            newspaper.categories.add(Category.Companion.fromNode(service.serviceId, category));
                                        }
                                        break;
                                    case "parents":
                                        for (XmlNode parentNode : categoryNode.children) {
                                            String parentName = parentNode.attributes.get("cid").toLowerCase(Locale.US);
                                            // An empty cid is skipped. The remaining parent ids,
                                            // lowercased, become the title's supplement list.
                                            if (!TextUtils.isEmpty(parentName)) {
                                                if (newspaper.supplements == null)
                                                    newspaper.supplements = new ArrayList<>();
                                                newspaper.supplements.add(parentName);
                                            }
                                        }
                                        break;
                                }
                            }
                    }
                }
                // Runs only after every top-level node has been processed; it is skipped entirely
                // when documents is null.
                documents.reset();
            }
            NewspaperDao dao = PressApp.instance.getNewspaperDao();
            if (dao == null)
                throw null;
            long serviceId = this.service.serviceId;
            // Stored values are merged only for titles parsed in this call. A title stored in the
            // database but absent from the response is left untouched here.
            if (results != null && !results.isEmpty()) {
                Hashtable<String, Publication> map = new Hashtable<>();
                for (Publication newspaperItem : results) {
                    // Indexed by lowercased cid so each cursor row can be matched in constant
                    // time. If two parsed titles share a cid, only the last one receives the
                    // stored values.
                    map.put(newspaperItem.name, newspaperItem);
                }
                Cursor newspapers = SqlHelper.queryWithLogging(PressApp.instance.databaseHelper.getDatabase(), "newspapers", new String[]{"cid", "date_latest", "date_activated", "issue_version", "expunge_version", "radio_disabled", "layout_version"}, NewspaperDao.buildServiceClause(new Long[]{Long.valueOf(serviceId)}), null, null);
                if (newspapers != null) {
                    try {
                        while (newspapers.moveToNext()) {
                            String cid = newspapers.getString(0);
                            long issueDateLong = newspapers.getLong(1);
                            long lastAccessedLong = newspapers.getLong(2);
                            int issueVersion = newspapers.getInt(3);
                            String expungeVersion = newspapers.getString(4);
                            int disableRadio = newspapers.getInt(5);
                            int layoutVersion = newspapers.getInt(6);
                            Publication newspaper = map.get(cid);
                            if (newspaper != null) {
                                // A stored date wins only if it is positive and later than the
                                // parsed one, or if there is no parsed date. A stored 0 therefore
                                // never overwrites a parsed date.
                                if (issueDateLong > 0 && (newspaper.date == null || newspaper.date.getTime() < issueDateLong)) {
                                    newspaper.date = new Date(issueDateLong);
                                }

                                if (lastAccessedLong > 0 && (newspaper.endDate == null || newspaper.endDate.getTime() < lastAccessedLong)) {
                                    newspaper.endDate = new Date(lastAccessedLong);
                                }

                                // Unlike the two dates, these four columns overwrite the parsed
                                // values unconditionally for every matched title.
                                newspaper.issueVersion = issueVersion;
                                newspaper.analyticsId = expungeVersion;
                                newspaper.radioDisabled = disableRadio;
                                newspaper.layoutVersion = layoutVersion;
                            }
                        }
                    } finally {
                        newspapers.close();
                    }
                }
            }

            SQLiteDatabase db = PressApp.instance.databaseHelper.getDatabase();
            if (db != null) {
                try {
                    // The service's existing rows are deleted before the new rows are inserted,
                    // all in one transaction. If any step throws, setTransactionSuccessful is
                    // never reached, so endTransaction rolls everything back and the old rows
                    // remain.
                    db.beginTransaction();
                    host.deleteServiceRecords(db);

                    // Membership is tested against the lowercased ids collected from
                    // FeaturedTitles. featuredOrder takes that title's index in the comma list.
                    if (!featuredPublications.isEmpty()) {
                        for(Publication newspaper : results){
                            newspaper.titleIsFeatured = featuredPublications.containsKey(newspaper.name);
                            newspaper.featuredOrder = featuredPublications.get(newspaper.name);
                        }
                    }
                    CountryTableSchema.insertCountries(db, countries.values());
                    CategoryTableSchema.insertCategories(db, categories.values());
                    // Region pages are written through the same category insert as the regular
                    // categories.
                    CategoryTableSchema.insertCategories(db, pages.values());
                    PressApp.instance.getNewspaperDao().insertAll(db, results);

                    for (Publication newspaper : results) {
                        // A parent cid that differs from the title's own name is stored as one
                        // more supplement, unless it is already in the list.
                        if (!TextUtils.isEmpty(newspaper.alternateId) && !newspaper.name.equals(newspaper.alternateId)) {
                            if (newspaper.supplements == null)
                                newspaper.supplements = new ArrayList<>();
                            if (!newspaper.supplements.contains(newspaper.alternateId))
                                newspaper.supplements.add(newspaper.alternateId);
                        }

                        if (newspaper.supplements != null && !newspaper.supplements.isEmpty()) {
                            SupplementTableSchema.insertSupplements(db, newspaper.name, service.serviceId, newspaper.supplements);
                        }
                    }
                    for (CacheEntry entry : featuredItems) {
                        PressApp.instance.getGroupDao().insert(entry);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }

            // Returns the list even when the database was unavailable or the transaction rolled
            // back; failures inside the transaction only print a stack trace.
            return results;
        }).observeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * Walks the tree depth-first and registers every descendant, not just the direct children, in
     * one map keyed by name. A name seen again has its existing entry updated in place, including
     * its parent. For example, "Sports" under "News" and again under "Local" ends with parent
     * Local.
     */
    public final void parseTree(HashMap<String, Category> tree, XmlNode parent, Category parentCategory) {
        for (XmlNode category : parent.children) {
            Category cat;
            String name = category.attributes.get("name");
            if (tree.containsKey(name)) {
                cat = tree.get(name);
                if (cat == null) {
                    throw null;
                }
                // The name is re-read from the node's attribute and can become null if the
                // attribute is absent. The display name and slug that follow fall back to that
                // value.
                cat.name = StringUtils.optGetValue(category, "name", null);
                cat.displayName = StringUtils.optGetValue(category, "display-name", cat.name);
                cat.slug = StringUtils.optGetValue(category, "slug", cat.name);
                cat.id = StringUtils.optGetValue(category, "id", cat.id);
                // A missing order attribute gives 0. A non-numeric value throws
                // NumberFormatException.
                cat.orderNumber = Integer.parseInt(StringUtils.optGetValue(category, "order", "0"));
                cat.parent = parentCategory;
            } else {
                cat = Category.Companion.fromNode(service.serviceId, category);
                cat.parent = parentCategory;
                tree.put(name, cat);
            }
            parseTree(tree, category, cat);
        }
    }
}
