/*
 * Models one catalog title and serves it through the Article interface, mostly by returning its
 * public fields and answering fixed values for the rest. Derived views are computed on demand: a
 * diacritic-free search text, a cached sort title, a Period parsed from the frequency string, the
 * latest date and largest page count across the related list, and the distinct Service set
 * gathered from this title and its children through the app's service manager. Identity rests only
 * on name and date, which equals and hashCode both use. The nested Kind enum maps text to a kind
 * and back to analytics and display names.
 */
package app.catalog;

import android.text.TextUtils;

import app.core.StringResourceIds;
import app.notify.Article;
import app.notify.Period;
import app.di.providers.PressApp;
import app.util.text.StringUtils;
import com.evsanor.pressreader.android.core.Service;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class Publication extends BaseItem implements Cloneable, Article {

    /**
     * Matches runs of Unicode combining marks; after NFKD decomposition splits "é" into "e" plus a
     * combining acute, removing the matches leaves "e".
     */
    public static final Pattern diacriticPattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    /**
     * Seven positions, each the day letter in the order S M T W T F S or '-', followed by anything
     * (DOTALL lets the tail contain newlines); "-MTWTF-" and "SMTWTFS extra" both match.
     */
    public static final Pattern weekdaysPattern = Pattern.compile("[Ss-][Mm-][Tt-][Ww-][Tt-][Ff-][Ss-].*", Pattern.DOTALL);

	public long lastUpdated;
	public boolean enabled;
	public String category;
	public List<Category> sections;
	public List<Category> pages;
	public String description;
	public String title;
	public String displayTitle;
    public String shortTitle;
	public String subtitle;
    public String keywords;
	public String name;
	public String coverUrl;
	public String logoUrl;
	public String note;
	/**
	 * Titles are newspapers unless the kind is set otherwise.
	 */
	public Kind kind = Kind.Newspaper;
    public boolean hidden;
    public boolean active = true;
	public boolean free;
	public List<Country> issues;
	public boolean expired;
	public boolean read;
	public boolean updatable;
	public boolean pinned;
	public String alternateId;
	public String analyticsId = "";
	public int maxPageCount;
	public Date date;
	public int group;
	public List<String> tags;
	public int count;
	public String frequency;
	public ImageInfo images;
	public boolean downloaded;
	/**
	 * Starts empty and must stay non-null, because getLargestPageCount and getLatestDate iterate
	 * it directly.
	 */
	public List<Publication> related = new ArrayList<Publication>();
	public boolean expanded;
	public int position;
    public boolean sponsored;
	public int pageCount;
	public Language type;
	public int order;
	public int sequence;
	public Integer sortKey;
	/**
	 * Left null until getChildren creates it; getServices also accepts null here.
	 */
	public List<Publication> children;
	/**
	 * Cache filled by getSortTitle on first call.
	 */
	public String sortTitle;
	public int issueCount;
	public boolean deleted;
    public Date endDate;
	public String code;
	public String parentName;
	public boolean readingAllowed;
	public boolean printingAllowed;
	public boolean exportAllowed;
	public boolean rightToLeft;
	public int rate;
	public String supplementName;
	public boolean subscribed;
	public boolean titleIsFree;
	public boolean favorite;
	public boolean titleIsFeatured;
	public boolean languageSupported;
	public String languageIso;
	public int previewWidth;
	public int layoutVersion;
	public int radioDisabled;
	public int issueVersion;
	/**
	 * Place among the featured titles; null when the title is not featured.
	 */
	public Integer featuredOrder;
	public List<Category> categories;
	/**
	 * Parent cids of a supplement.
	 */
	public List<String> supplements;
	/**
	 * Set on the first title of a group when the DAO groups titles.
	 */
	public boolean grouped;

    /**
     * The cid.
     */
    @Override
    public String getId() {
        return name;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    /*
     * Article members that a catalog title does not carry answer fixed values: no author, summary,
     * image or link, never locked, position 0.
     */

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getLink() {
        return null;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
	public String getFrequency() {
		return frequency;
	}

    @Override
    public boolean isRead() {
        return read;
    }

    @Override
    public boolean isExpired() {
        return expired;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public String getIssueId() {
        // A catalog title carries no issue id either.
        return null;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public String getAnalyticsId() {
        return analyticsId;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public String getServiceHost() {
        // Resolves the Service registered under this item's itemId; the host is null when no
        // service matches.
        Service s = PressApp.instance.getServiceManager().getServiceById(this.itemId);
        return (s != null) ? s.host : null;
    }

    @Override
    public boolean hasIssues() {
        return this.issueCount > 0;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public boolean hasAlternateId() {
        // True only when alternateId is non-empty and differs from name; an alternateId equal to
        // name counts as absent.
        if (TextUtils.isEmpty(alternateId)) {
            return false;
        }
        return !name.equals(alternateId);
    }

    public int getMaxPageCount() {
        return maxPageCount;
    }

    public int getLargestPageCount() {
        // Maximum over this title and every related title, e.g. own 24 with related 32 and 16
        // gives 32.
        int pageCount = maxPageCount;
        for (Publication related : related) {
            pageCount = Math.max(pageCount, related.maxPageCount);
        }
        return pageCount;
    }

    public Date getLatestDate() {
        Date maxDate = date;
        for (Publication related : this.related) {
            // A null running maximum takes the related date as is, even a null one, so a null own
            // date is replaced by the first related date and later ones win only if later. Own Jan
            // 5 with related Jan 3 and Jan 7 gives Jan 7.
            if (maxDate == null || (related.date != null && related.date.compareTo(maxDate) > 0)) {
                maxDate = related.date;
            }
        }
        return maxDate;
    }

    public String getSearchText() {
        StringBuilder buf = new StringBuilder();

        // title must be non-null here. NFKD splits accented letters into base letter plus marks
        // and also unfolds compatibility characters.
        String normalized = Normalizer.normalize(title, Normalizer.Form.NFKD);
        // The title is added only in its stripped form and only when decomposition changes it, so
        // "Café" contributes "Cafe" while a plain "Times" contributes nothing.
        if (!title.equals(normalized)) {
            buf.append(diacriticPattern.matcher(normalized).replaceAll(""));
        }
        if (!TextUtils.isEmpty(subtitle)) {
            if (buf.length() > 0) {
                buf.append(" ");
            }
            // The subtitle goes in as is, followed by its stripped form when that differs:
            // "Édition" yields "Édition Edition".
            buf.append(subtitle);
            normalized = Normalizer.normalize(subtitle, Normalizer.Form.NFKD);
            if (!subtitle.equals(normalized)) {
                buf.append(" ").append(diacriticPattern.matcher(normalized).replaceAll(""));
            }
        }
        return buf.toString();
    }

    public List<Publication> getChildren() {
        // Creates and stores the list on first access, so items added to the returned list stay on
        // this title.
        if (children == null) {
            children = new ArrayList<Publication>();
        }
        return children;
    }

    public Period getPeriod() {
        return parseFrequency(frequency);
    }

    public String getSortTitle() {
        // Computed once and cached, so a later title change is not reflected. Only a leading
        // case-sensitive "The " is dropped before trimming: "The Times" gives "Times", while
        // "Theatre" stays. A null or empty title leaves the result null.
        if (sortTitle == null && !TextUtils.isEmpty(title)) {
            sortTitle = title.replaceFirst("^The ", "").trim();
        }
        return sortTitle;
    }

    public String getDisplayTitle() {
        // Falls back to name when no display title is set.
        return displayTitle == null ? name : displayTitle;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Object.clone makes a shallow copy, so the lists and Date are shared between original
            // and copy; the catch path returns null.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // A non-empty title is returned with a trailing space ("Daily News "); otherwise Object's
        // default text is used.
        if (!TextUtils.isEmpty(title)) {
            buf.append(title).append(" ");
        }

        if (buf.length() > 0) {
            return buf.toString();
        } else {
            return super.toString();
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mixes only name and date with multiplier 31, the same two fields equals compares,
        // keeping equal objects at equal hashes.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals a plain Publication.
        if (Publication.class != obj.getClass())
            return false;

        Publication other = (Publication) obj;
        if (!StringUtils.areEqual(date, other.date))
            return false;
        if (!StringUtils.areEqual(name, other.name))
            return false;
        return true;
    }

    public List<Service> getServices() {
        // Keyed by host, so a service reached through several children appears once, the last put
        // for a host replacing earlier ones; the returned order follows Hashtable iteration, not
        // discovery order.
        Hashtable<String, Service> services = new Hashtable<String, Service>();
        Service s = PressApp.instance.getServiceManager().getServiceById(this.itemId);
        if (s != null) {
            services.put(s.host, s);
        }
        if (this.children != null && !this.children.isEmpty()) {
            for (Publication p : children) {
                // Recurses through each child's own getServices, collecting services at every
                // depth.
                for (Service child : p.getServices()) {
                    services.put(child.host, child);
                }
            }
        }
        return new ArrayList<Service>(services.values());
    }

    public static Period parseFrequency(String frequency) {
        if (frequency == null) {
            // A missing frequency counts as monthly.
            return Period.Monthly;
        }
        // Locale.US keeps case folding fixed, so "DAILY" still becomes "daily" under locales with
        // special rules for 'I'.
        String lower = frequency.toLowerCase(Locale.US);
        if ("daily".equals(lower)) {
            return Period.Daily;
        }
        if ("weekly".equals(lower)) {
            return Period.Weekly;
        }

        // Anything that is neither a keyword nor a weekday mask, e.g. "Quarterly" or "", is
        // monthly.
        if (TextUtils.isEmpty(frequency) || !weekdaysPattern.matcher(frequency).matches()) {
            return Period.Monthly;
        }

        // count the weekdays that are not marked with '-'
        int count = 0;
        // The pattern already guarantees at least seven characters, so only the seven day slots
        // are counted and any tail is ignored.
        int length = Math.min(7, frequency.length());
        for (int i = 0; i < length; i++) {
            if (frequency.charAt(i) != '-') {
                count++;
            }
        }

        // One marked day means weekly ("-M-----"), several mean daily ("-MTWTF-"), and none
        // ("-------") falls through to monthly.
        if (count == 1) {
            return Period.Weekly;
        } else if (count > 1) {
            return Period.Daily;
        }
        return Period.Monthly;
    }

    public static boolean matchesWeekdays(String frequency) {
        // True for null, empty or a weekday mask, so "daily" and "weekly" return false even though
        // parseFrequency accepts them.
        return TextUtils.isEmpty(frequency) || weekdaysPattern.matcher(frequency).matches();
    }

    public static enum Kind {
        Newspaper,
        Magazine,
        Book;

        /**
         * Case-insensitive; any other text, including null, parses as Newspaper.
         */
        public static Kind parse(String value) {
            if ("Magazine".equalsIgnoreCase(value)) {
                return Magazine;
            }
            if ("Book".equalsIgnoreCase(value)) {
                return Book;
            }
            return Newspaper;
        }

        /**
         * Lower-case constant names sent to analytics.
         */
        public String getAnalyticsName() {
            switch (this) {
                case Magazine:
                    return "magazine";
                case Newspaper:
                    return "newspaper";
                case Book:
                    return "book";
                default:
                    return "";
            }
        }

        /**
         * Magazine and Newspaper come from the app's string resources, read through
         * PressApp.instance.appContext; Book returns fixed English text.
         */
        public String getLocalizedName() {
            switch (this) {
                case Magazine:
                    return PressApp.instance.appContext.getResources().getString(StringResourceIds.magazines);
                case Newspaper:
                    return PressApp.instance.appContext.getResources().getString(StringResourceIds.newspapers);
                case Book:
                    return "Books";
                default:
                    return null;
            }
        }
    }
}
