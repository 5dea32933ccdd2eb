/*
 * Identifies an issue by an id string from which it derives year (the first four characters) and
 * date (characters 4 to 11 read as yyyyMMdd), and parses it from two JSON shapes. Masthead image
 * URLs are filled in asynchronously when the image server config emits, while slug and library
 * record are looked up lazily and cached in their fields.
 */
package app.issue.page;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.di.providers.PressApp;
import app.catalog.Publication;
import app.library.item.LibraryItem;
import app.feed.net.ServiceSettings;
import app.article.util.ArticleUtils;
import app.library.model.ImageServerConfig;
import app.util2.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Issue {
    public String id;
    public String title;
    public String colorImageUrl;
    public String whiteImageUrl;
    public String year;
    public Date date;
    public String language;
    public String slug;
    public int version;

    @Deprecated
    public LibraryItem document;

    /**
     * A non-empty id shorter than four characters makes getYear throw; a null or empty id leaves
     * year and date null.
     */
    public Issue(String id, String title) {
        this.id = id;
        this.title = title;
        year = getYear(id);
        date = parseDate(id);
    }

    public Issue(String id, String title, String language, int version) {
        this(id, title);
        this.language = language;
        this.version = version;
    }

    @SuppressLint("CheckResult")
    public static Issue parse(JsonObject self) {
        if (self.isJsonNull()) {
            return null;
        }
        Issue issue = null;
        // Objects with issueVer take the newspaper form, where the id is assembled; others read id
        // and title directly.
        if (self.has("issueVer")) {
            final JsonObject newspaper = ArticleUtils.getJsonObject(self, "newspaper");
            final String name = ArticleUtils.getStringOrDefault(newspaper, "name", (String) null);
            final String date = ArticleUtils.getStringOrDefault(self, "date", (String) null);
            final String cid = ArticleUtils.getStringOrDefault(newspaper, "cid", (String) null);
            final int version = ArticleUtils.getIntOrDefault(self, "issueVer", 0);
            // The id is cid, date, six zeros, the version as two digits, then 001001; version 3
            // contributes "03". A null cid or date is written as "null". Only with a
            // four-character cid does the date land where parseDate reads it.
            final String id = String.format(Locale.US, "%s%s%s%02d%s", cid, date, "000000", version, "001001");
            issue = new Issue(id, name);
            issue.slug = ArticleUtils.getFirstNonNullString(self, null, "slugs.newspaper");
            applyMastheads(issue, newspaper);
        } else {
            final String id  = ArticleUtils.getFirstNonNullString(self, null, "id", "Id");
            final String title = ArticleUtils.getFirstNonNullString(self, null, "title", "Title");
            issue = new Issue(id, title);
            issue.language = ArticleUtils.getFirstNonNullString(self, null, "Language", "language");
            applyMastheads(issue, self);
        }

        return issue;
    }

    /**
     * The URLs are set inside the subscription, so they appear only when the config subject emits
     * and are rewritten on each emission; the issue is returned without waiting.
     */
    public static Issue applyMastheads(Issue issue, JsonObject data) {
        JsonObject mastheads = ArticleUtils.getFirstJsonObject(data, "Mastheads", "mastheads");
        if (mastheads != null) {
            ImageServerConfig.getConfigSubject().subscribe((io.reactivex.functions.Consumer<ImageServerConfig>) config -> {
                final String colorId = ArticleUtils.getFirstNonNullString(mastheads, null, "ColorImageId", "colorImageId");
                final String whiteId = ArticleUtils.getFirstNonNullString(mastheads, null, "WhiteImageId", "whiteImageId");
                if (colorId != null) {
                    // The URL already carries a query, which is why getColorImageUrl and
                    // getWhiteImageUrl add height with &: height 120 yields
                    // ...?encoding=png&height=120.
                    issue.colorImageUrl = config.imageServerUrl + colorId + "?encoding=png";
                }
                if (whiteId != null) {
                    issue.whiteImageUrl = config.imageServerUrl + whiteId + "?encoding=png";
                }
            });
        }
        return issue;
    }

    public static String getYear(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return id.substring(0, 4);
    }

    public static Date parseDate(String id) {
        String datePart = null;
        // Only ids of twelve or more characters have a date part; a part that fails to parse
        // yields null.
        if (!TextUtils.isEmpty(id) && id.length() > 11) {
            datePart = id.substring(4, 12);
        }
        Date d = null;
        if (!TextUtils.isEmpty(datePart)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                d = sdf.parse(datePart);
            } catch (Throwable ignored) {
                d = null;
            }
        }
        return d;
    }

    public String getColorImageUrl(int height) {
        return colorImageUrl + String.format("&height=%s", height);
    }

    public String getWhiteImageUrl(int height) {
        return whiteImageUrl + String.format("&height=%s", height);
    }

    /**
     * Falls back to year, replaced by the catalog title of the publication whose cid equals year;
     * the result is cached, and only a null result is recomputed.
     */
    public String getSlug() {
        if (slug == null) {
            slug = year;
            Publication publication = PressApp.instance.getCatalog().findByCid(year);
            if (publication != null) {
                slug = publication.getDisplayTitle();
            }
        }
        return slug;
    }

    /**
     * When the store has no document, a detached placeholder is cached and returned, so later
     * calls keep returning it.
     */
    public LibraryItem getRecord() {
        if (document == null) {
            document = PressApp.instance.getDocumentStore().findDocument(id);
        }
        if (document == null) {
            document = new LibraryItem();
            document.issueId = id;
            document.detached = true;
        }
        return document;
    }

    /**
     * The base URL is used only when the network is connected and service is non-null; width is
     * fixed at 240 and ticket is empty, so index 5 with version 2 adds
     * ...&page=5&date=<yyyyMMdd>&v=2&width=240&ticket=.
     */
    public String buildPageUrl(Service service, int index) {
        String baseUrl = AppUtils.isNetworkConnected() && service != null ?
                ServiceSettings.forService(service).getValue() : null;
        return baseUrl + String.format(Locale.US,
                "?cid=%s&page=%s&date=%s&v=%d&width=%d&ticket=%s",
            year, index, formatDate("yyyyMMdd", Locale.US), version,
            240, "");
    }

    /**
     * Needs a non-null date, which exists only when the id parsed.
     */
    public String formatDate(String format, Locale locale) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        return sdf.format(date);
    }

    /**
     * Throws for ids shorter than twelve characters.
     */
    public String getDateKey() {
        return id.substring(4, 12);
    }
}
