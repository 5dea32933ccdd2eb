/*
 * Records the page views seen while reading one issue and serialises them, with the issue id and
 * the inherited session timing, into a Gson JSON object. Callers add PageView entries to pages
 * directly, and toJson turns each non-null entry into an object with camelCase keys under "pages".
 * hasItems also counts null entries, so a list that holds only nulls still reports items while
 * toJson produces an empty array.
 */
package app.stats.reading;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class IssueStats extends BaseStats {

    public IssueStats(String issueId)
    {
        this.issueId = issueId;
        pages = new ArrayList<>();
    }

    public final String issueId;

    @Override
    public boolean hasItems() {
        return !pages.isEmpty();
    }

    @Override
    public JsonElement toJson() {
        JsonObject data = new JsonObject();

        data.addProperty("startTime", startTime);
        data.addProperty("duration", duration);
        data.addProperty("readingDuration", readingDuration);
        data.addProperty("issueId", issueId);

        JsonArray pagesData = new JsonArray();
        for (PageView page : pages) {
            // Null slots in the list are skipped, so the output array can be shorter than pages.
            if (page == null) {
                continue;
            }
            JsonObject pageData = new JsonObject();

            pageData.addProperty("left", page.left);
            pageData.addProperty("top", page.top);
            pageData.addProperty("width", page.width);
            pageData.addProperty("height", page.height);
            pageData.addProperty("scale", page.scale);
            pageData.addProperty("zoom", page.zoom);
            pageData.addProperty("visibilityRate", page.visibilityRate);
            pageData.addProperty("pageNumber", page.pageNumber);

            pagesData.add(pageData);
        }
        data.add("pages", pagesData);

        return data;
    }

    /**
     * Fixed snapshot of one page's on-screen position, size, scale, zoom and visibility rate,
     * tagged with its page number.
     */
    public static class PageView {
        public PageView(float left, float top, float width, float height, float scale,
                        float zoom, float visibilityRate, int pageNumber) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
            this.scale = scale;
            this.zoom = zoom;
            this.visibilityRate = visibilityRate;
            this.pageNumber = pageNumber;
        }

        public final float left;
        public final float top;
        public final float width;
        public final float height;
        public final float scale;
        public final float zoom;
        public final float visibilityRate;
        public final int pageNumber;
    }

    /**
     * Starts empty in the constructor; entries are written to JSON in list order.
     */
    public final ArrayList<PageView> pages;
}
