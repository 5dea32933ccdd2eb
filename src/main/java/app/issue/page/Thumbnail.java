/*
 * Reads a thumbnail's width, height, URL and thumbnail URL from JSON, each looked up under a
 * capitalized key and an alternate one, so either naming style fills the same fields.
 */
package app.issue.page;

import com.google.gson.JsonObject;

import app.article.util.ArticleUtils;

public class Thumbnail {

    public int width;
    public int height;
    public String url;
    public String thumbnailUrl;

    public Thumbnail(JsonObject self) {
        width = ArticleUtils.getFirstNonNullInt(self, 0, -1, "Width", "width");
        height = ArticleUtils.getFirstNonNullInt(self, 0, -1, "Height", "height");
        ArticleUtils.getFirstNonNullString(self, null, "Title", "caption");
        url = ArticleUtils.getFirstNonNullString(self, null, "Url", "url");
        thumbnailUrl = ArticleUtils.getFirstNonNullString(self, null, "ThumbnailUrl", "thumbnail");
    }
}
