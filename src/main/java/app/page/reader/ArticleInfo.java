/*
 * Flattened description of one article for the reader, built either from a parsed Article model or
 * from the attributes of an XML element. The Article constructor copies one key into longId,
 * articleKey and fullId and derives position and picture size from the article's bounds. It fills
 * language, white image and date from the article's issue, or takes the date from its source when
 * there is no issue. The attribute constructor reads each value by name, parses numbers with
 * Integer.parseInt, and takes language and the white image from the given publication.
 */
package app.page.reader;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.catalog.ImageInfo;
import app.catalog.Publication;
import app.issue.page.Article;
import app.issue.page.Article2;
import app.issue.page.ArticleSource;
import app.issue.page.ImageSize;
import app.issue.page.Issue;
import app.issue.page.Page;
import app.article.util.ArticleUtils;
import app.util2.AppUtils;

import java.util.Date;

import org.xml.sax.Attributes;

public class ArticleInfo {
    public final String articleId;
    public Bitmap bitmap;
    public final String fullId;
    public final String longId;
    public Rect pictureRect;
    public final int pageNumber;
    public final String articleKey;
    public final String audioUrl;
    public Date date;
    public final String pictureUrl;
    public final String title;
    public int userVote;
    public String language;
    public String sectionName;
    public String whiteImage;
    /**
     * Set only by the Article constructor; it stays null for articles read from attributes.
     */
    public Article sourceArticle;
    public String uid;
    public final ImageSize position;

    public ArticleInfo(Article article) {
        this.articleId = article.articleId;
        this.longId = article.getArticleKey();
        this.articleKey = this.longId;
        this.fullId = this.longId;
        this.title = article.getTitle().text;
        // For bounds (10,20)-(110,220) the position becomes x 10, y 20, width 100, height 200 and
        // pictureRect becomes 0,0,100,200. With null bounds the position is all zeros and
        // pictureRect stays null.
        Rect bounds = article.getBounds(true);
        if (bounds != null) {
            this.position = new ImageSize(bounds.left, bounds.top, bounds.width(), bounds.height());
            this.pictureRect = new Rect(0, 0, bounds.width(), bounds.height());
        } else {
            this.position = new ImageSize(0, 0, 0, 0);
        }
        this.audioUrl = "";
        Article2 image = article.image;
        // Prefers the image field and falls back to getImage(); with neither, pictureUrl is the
        // empty string.
        if (image == null) {
            image = article.getImage();
        }
        this.pictureUrl = image != null ? image.getUrl() : "";
        this.userVote = article.userVote;
        Page page = article.page;
        this.pageNumber = page != null ? page.number : 0;
        this.uid = article.uid;
        this.sourceArticle = article;
        Issue issue = article.issue;
        // The issue's title is stored as language; without an issue, language is empty.
        this.language = issue != null ? issue.title : "";
        this.sectionName = this.sourceArticle.getSectionName();
        Issue sourceIssue = this.sourceArticle.issue;
        // With an issue, the date comes from the issue and the constructor returns early, so the
        // source's created date is used only when there is no issue.
        if (sourceIssue != null) {
            // Requests the white image for a size of 24 passed through scaleToDensity.
            this.whiteImage = sourceIssue.getWhiteImageUrl(ArticleUtils.scaleToDensity(24));
            this.date = this.sourceArticle.issue.date;
            return;
        }
        ArticleSource articleSource = article.source;
        if (articleSource != null) {
            this.date = articleSource.created;
        }
    }

    public ArticleInfo(Attributes attributes, Publication publication, Date date) {
        this.articleId = attributes.getValue("article-id");
        this.longId = attributes.getValue("article-id-long");
        this.articleKey = attributes.getValue("article-key");
        this.title = attributes.getValue("title");
        this.position = new ImageSize(attributes.getValue("article-x"), attributes.getValue("article-y"), attributes.getValue("article-width"), attributes.getValue("article-height"));
        this.audioUrl = attributes.getValue("article-audio-url");
        this.pictureUrl = attributes.getValue("picture-url");
        // pictureRect is set only when both picture-width and picture-height are present;
        // otherwise it stays null.
        if (!(attributes.getValue("picture-width") == null || attributes.getValue("picture-height") == null)) {
            this.pictureRect = new Rect(0, 0, Integer.parseInt(attributes.getValue("picture-width")), Integer.parseInt(attributes.getValue("picture-height")));
        }
        // user-vote, like-it-votes, hate-it-votes and page-number must each be present and a valid
        // integer, or parseInt throws NumberFormatException and construction fails.
        this.userVote = Integer.parseInt(attributes.getValue("user-vote"));
        Integer.parseInt(attributes.getValue("like-it-votes"));
        Integer.parseInt(attributes.getValue("hate-it-votes"));
        this.pageNumber = Integer.parseInt(attributes.getValue("page-number"));
        // Filled from the same attribute as longId.
        this.fullId = attributes.getValue("article-id-long");
        this.language = publication != null ? publication.title : "";
        if (publication != null) {
            ImageInfo imageInfo = publication.images;
            if (imageInfo != null) {
                // blockingGet waits for the image-URL Single, so this constructor blocks its
                // calling thread until that Single completes.
                this.whiteImage = AppUtils.buildImageUrl(imageInfo.whiteImageId, ArticleUtils.scaleToDensity(24)).blockingGet();
            }
        }
        this.date = date;
    }
}
