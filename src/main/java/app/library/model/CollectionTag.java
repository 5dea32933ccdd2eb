/*
 * Holds a collection tag read from JSON and turns its "yyyy-MM-dd" creation date into a Date on
 * demand. joinNames builds a comma-separated label from a group of tags.
 */
package app.library.model;

import com.google.gson.JsonObject;

import app.article.util.ArticleUtils;
import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class CollectionTag {
    /**
     * Shared by every instance. The pattern uses Locale.US, so digits parse the same way whatever
     * the device locale.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public String createdDate;
    public String id;
    public String name;
    public Date parsedDate;

    public CollectionTag(JsonObject entry) {
        id = ArticleUtils.getString(entry, "id");
        name = ArticleUtils.getString(entry, "name");
        createdDate = ArticleUtils.getString(entry, "createdDate");
    }

    /**
     * Parses once and caches the result. A null or unparsable date falls back to the current time,
     * and that fallback is cached too.
     */
    public Date getParsedDate() {
        if (parsedDate == null) {
            try {
                parsedDate = dateFormat.parse(createdDate);
            } catch (Exception unused) {
                parsedDate = new Date();
            }
        }
        return parsedDate;
    }

    /**
     * Skips tags whose id is "channel". It calls id.equals, so each tag needs a non-null id.
     */
    public static String joinNames(Collection<CollectionTag> tags) {
        String names = "";
        for (CollectionTag collectionTag : tags) {
            if (!collectionTag.id.equals("channel")) {
                names = StringUtils.appendAndGet(StringUtils.newBuilder(names), collectionTag.name, ", ");
            }
        }
        String trim = names.trim();
        // A trailing separator left by the appends shows up as "," after trim and is cut off here.
        // An empty input gives "".
        if (trim.endsWith(",")) {
            trim = trim.substring(0, trim.length() - 1);
        }
        return trim;
    }
}
