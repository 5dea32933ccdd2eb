/*
 * Collects visibility records for the articles seen during one reading session and serialises
 * them, together with the inherited session timing, into a Gson JSON object. Callers build the
 * list through addItem and then call toJson; hasItems tells whether anything was recorded. Each
 * item becomes one object in the "items" array, with PascalCase keys unlike the camelCase session
 * fields.
 */
package app.stats.reading;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class ArticleStats extends BaseStats {
    public ArticleStats()
    {
        items = new ArrayList<>();
    }

    /**
     * Creates the item, appends it in call order and returns it, so the caller can still change
     * its visibleAreaSize.
     */
    public ArticleItem addItem(String id, float visibleAreaOffset, float visibleAreaSize,
                               float visibilityRate, boolean expanded, String articleLanguage, String sourceLanguage, JsonElement enriches)
    {
        ArticleItem item = new ArticleItem(id, visibleAreaOffset, visibleAreaSize, visibilityRate, expanded, articleLanguage, sourceLanguage, enriches);
        items.add(item);
        return item;
    }

    @Override
    public JsonElement toJson() {
        JsonObject data = new JsonObject();

        data.addProperty("startTime", startTime);
        data.addProperty("duration", duration);
        data.addProperty("readingDuration", readingDuration);

        JsonArray itemsArray = new JsonArray();
        for (ArticleItem item: items) {
            JsonObject itemData = new JsonObject();

            itemData.addProperty("Id", item.id);
            itemData.addProperty("VisibleAreaOffset", item.visibleAreaOffset);
            itemData.addProperty("VisibleAreaSize", item.visibleAreaSize);
            itemData.addProperty("VisibilityRate", item.visibilityRate);
            // Expanded is written only when true, so a collapsed article has no Expanded key at
            // all rather than false.
            if (item.expanded) {
                itemData.addProperty("Expanded", item.expanded);
            }

            itemData.addProperty("ArticleLanguage", item.articleLanguage);
            itemData.addProperty("SourceLanguage", item.sourceLanguage);

            // Enriches JSON is embedded as-is as a nested element and is left out when null.
            if (item.enriches != null) {
                itemData.add("Enriches", item.enriches);
            }

            itemsArray.add(itemData);
        }
        data.add("items", itemsArray);

        return data;
    }

    /**
     * Starts empty; items appear in toJson in the order they were added.
     */
    public final ArrayList<ArticleItem> items;

    public static class ArticleItem {
        public ArticleItem(String id, float visibleAreaOffset, float visibleAreaSize,
                           float visibilityRate, boolean expanded, String articleLanguage, String sourceLanguage, JsonElement enriches) {
            this.id = id;
            this.visibleAreaOffset = visibleAreaOffset;
            this.visibleAreaSize = visibleAreaSize;
            this.visibilityRate = visibilityRate;
            this.expanded = expanded;
            this.articleLanguage = articleLanguage;
            this.sourceLanguage = sourceLanguage;
            this.enriches = enriches;
        }
        public final String id;
        public final float visibleAreaOffset;
        public float visibleAreaSize;
        public final float visibilityRate;
        public final boolean expanded;
        public final String articleLanguage;
        public final String sourceLanguage;
        public final JsonElement enriches;
    }

    /**
     * True as soon as at least one item is in the list, whether addItem put it there or direct
     * list access did.
     */
    @Override
    public boolean hasItems() {
        return !items.isEmpty();
    }
}
