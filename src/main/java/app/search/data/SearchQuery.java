/*
 * Wraps a search request in a JSONObject whose "query" key holds the text. The article and script
 * fields travel alongside, outside the JSON. mergeFrom copies another object's keys in, and the
 * profile factories use it to build profile and bookmark queries.
 */
package app.search.data;

import android.text.TextUtils;

import app.issue.page.Article;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchQuery {
    public final JSONObject json = new JSONObject();

    public String getQuery() {
        // optString returns an empty string rather than null when no query key has been set, as
        // with the no-argument constructor.
        return json.optString("query");
    }

    public Article article;

    /** A script the text view runs when it is shown for this query. */
    public String script;

    public SearchQuery() {
    }

    public SearchQuery(String query) {
        try {
            json.put("query", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Later keys overwrite existing ones, and this same instance is returned for chaining. If a
     * JSONException stops the loop, keys copied before it stay in place.
     */
    public SearchQuery mergeFrom(JSONObject other) {
        try {
            Iterator<String> keys = other.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                json.put(key, other.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * syncId goes under profileId and title goes under bookmarkId; bookmarkId is left out when
     * title is null or empty. Returns null only when building the JSON throws.
     */
    public static SearchQuery forProfileBookmark(String syncId, String title) {
        try {
            JSONObject json = new JSONObject()
                .put("type", "profile")
                .put("profileId", syncId);

            if (!TextUtils.isEmpty(title)) {
                json.put("bookmarkId", title);
            }

            return new SearchQuery().mergeFrom(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Passes its argument as syncId, so forProfile("abc") yields
     * {"type":"profile","profileId":"abc"} with no bookmarkId.
     */
    public static SearchQuery forProfile(String title) {
        return forProfileBookmark(title, null);
    }
}
