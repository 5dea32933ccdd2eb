/*
 * Holds an article as Gson maps it to and from JSON: an optional articleId plus a content body
 * made of one title block and an ordered list of content blocks. ContentBlock is one flat shape
 * shared by every block kind, and its type string decides which fields matter, as
 * ArticleDraft.isEmpty reads them: text for "text" and "title", imageId for "image", url for
 * "video".
 */
package app.article.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleData {

    @Expose
    @SerializedName("content")
    public ArticleBody content;

    public static class ArticleBody {

        @Expose
        @SerializedName("title")
        public TitleBlock title;

        /**
         * Starts as null and stays null when the JSON has no paragraphs, so readers must
         * null-check the list before iterating.
         */
        @Expose
        @SerializedName("paragraphs")
        public List<ContentBlock> paragraphs = null;
    }

    public static class ContentBlock {

        @Expose
        @SerializedName("height")
        public int height;

        @Expose
        @SerializedName("width")
        public int width;

        @Expose
        @SerializedName("imageId")
        public String imageId;

        @Expose
        @SerializedName("caption")
        public String caption;

        @Expose
        @SerializedName("style")
        public int style;

        @Expose
        @SerializedName("text")
        public String text;

        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("thumbnail")
        public String thumbnail;

        @Expose
        @SerializedName("type")
        public String type;
    }

    public static class TitleBlock {

        @Expose
        @SerializedName("style")
        public int style;

        @Expose
        @SerializedName("text")
        public String text;

        @Expose
        @SerializedName("type")
        public String type;
    }

    @Expose
    @SerializedName("articleId")
    public String articleId;
}
