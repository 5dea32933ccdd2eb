package app.issue.page;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import analytics.AnalyticProfile;
import app.library.item.LibraryItem;
import app.library.model.Comment;
import app.library.model.FeedSection;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An article: read from the issue layout XML (ArticleParser) with its regions on the page and the
 * articles it continues from or in, or from the server's article JSON (ArticleUtils.parseArticle)
 * with its social data (votes, comments, collections).
 */
public class Article {

    public String id;
    public String articleId;
    public String uid;
    public String articleKey;
    public String regionId;
    public String code;
    public String syncId;
    public String file;
    public int index;

    public TextBlock title;
    public TextBlock subtitle;
    public TextBlock byline;
    public TextBlock annotation;
    public TextBlock copyright;
    public TextBlock subsection;
    public TextBlock subhead;
    public TextBlock summary;
    public List<TextBlock> blocks = new ArrayList<>();
    public String authorLine;
    public List<String> authors;
    public List<String> keywords;
    public Set<String> hashtags = new HashSet<>();
    public List<ArticleTag> tags = new ArrayList<>();
    public String language;
    public String originalLanguage;
    /** The language the article is read aloud in, when it differs from its own. */
    public String ttsLanguage;
    public String region;
    public String sourceType;
    public String content;

    public Issue issue;
    public Page page;
    public Page continuedFromPage;
    public ArticleIdList articleIds;
    public FeedSection feedSection;
    public List<FeedSection> sections = new ArrayList<>();
    public ArticleSource source;

    /** The regions of the article on its page. */
    public List<ImageSize> bounds = new ArrayList<>();
    public IssueFinder toCrossLinkArticle;
    public IssueFinder fromCrossLinkArticle;
    public PageZone toCrossLinkPage;
    public ContinuationType continuationType;
    public ContinuationType nextContinuationType;
    public List<ArticleLink> links = new ArrayList<>();

    public List<Article2> images = new ArrayList<>();
    public Article2 image;
    public Article2 bestImage;
    public Article2 coverImage;
    public Article2 computedHeaderImage;
    public List<Thumbnail> videos;
    public List<VideoItem> videoItems;

    public List<Article> relatedArticles;
    public List<IssueSummary> relatedSummaries;
    public List<Comment> comments;
    public List<AnalyticProfile> analyticProfiles;

    public double rate;
    public int likeCount;
    public int dislikeCount;
    /** The reader's own vote: 1 up, -1 down, 0 none. */
    public int userVote;
    public int commentCount;
    public int similarsCount;
    public int textLength;
    public int readProgress;
    public int pageCount;
    /** 2 means free access, as the article parser reads an answer that names no access. */
    public int accessType = 2;

    public String bookmarkId;
    public Set<String> bookmarkLabels;
    /** Ids of the reader's collections that hold this article. */
    public Set<String> collections = new HashSet<>();

    public boolean simpleLayout;
    public boolean isPreview;
    public boolean featured;
    public boolean listenAvailable;
    public String audioUrl;
    public String pdfUrl;
    public String ref;
    public JsonElement jsonData;
    public JsonElement enriches;
    public View menuView;

    public String getId() {
        return id;
    }

    public String getArticleId() {
        return articleId;
    }

    /**
     * The key of the article in the layout, or its id when it has none.
     */
    public String getArticleKey() {
        return articleKey != null ? articleKey : id;
    }

    public String getCacheKey() {
        return id;
    }

    public TextBlock getTitle() {
        return title;
    }

    /** The headline a card shows (ArticleHolder and the card blocks): the summary when set, else the title. */
    public TextBlock getSummary() {
        return summary != null ? summary : title;
    }

    public TextBlock getLeadIn() {
        return subtitle;
    }

    /**
     * The subtitle, or else the first paragraph; null when the article has neither.
     */
    public String getTeaser() {
        if (subtitle != null && !TextUtils.isEmpty(subtitle.text)) {
            return subtitle.text;
        }
        List<String> paragraphs = getTextBlocks(false, false, true);
        return paragraphs.isEmpty() ? null : paragraphs.get(0);
    }

    public FeedSection getSection() {
        return feedSection;
    }

    public String getSectionName() {
        if (feedSection != null) {
            return feedSection.name;
        }
        return page != null ? page.section : null;
    }

    public void setSection(FeedSection section) {
        feedSection = section;
    }

    /**
     * The first section added also becomes the article's section.
     */
    public void addSection(FeedSection section) {
        sections.add(section);
        if (feedSection == null) {
            feedSection = section;
        }
    }

    /**
     * The image regions of the article in the layout, each with its region guid.
     */
    public List<Article2> getRegions() {
        return images;
    }

    /** A copy: callers take the header image out of what they get. */
    public List<Article2> getImages() {
        return images == null ? null : new ArrayList<>(images);
    }

    public Article2 getImage() {
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    /**
     * The images of this article and of the articles it continues from or in.
     */
    public List<Article2> getDefaultImageList() {
        List<Article2> list = new ArrayList<>();
        for (Article a : getArticles(true, true)) {
            if (a.images != null) {
                list.addAll(a.images);
            }
        }
        return list;
    }

    public List<TextBlock> getTextBlocks() throws java.io.IOException {
        return blocks;
    }

    /**
     * The texts of the non-empty blocks in reading order: the title and the subtitle when asked
     * for, then the body.
     */
    public List<String> getTextBlocks(boolean withTitle, boolean withSubtitle, boolean withBody) {
        List<String> list = new ArrayList<>();
        if (withTitle) {
            addText(list, title);
        }
        if (withSubtitle) {
            addText(list, subtitle);
        }
        if (withBody && blocks != null) {
            for (TextBlock block : blocks) {
                addText(list, block);
            }
        }
        return list;
    }

    /** The body paragraphs. Callers treat the body as readable from the issue files, hence the IOException. */
    public List<String> getParagraphs() throws java.io.IOException {
        return getTextBlocks(false, false, true);
    }

    private static void addText(List<String> list, TextBlock block) {
        if (block != null && !TextUtils.isEmpty(block.text)) {
            list.add(block.text);
        }
    }

    /**
     * The first body block that has a place on the page, or the last one when last is set; the
     * title when no body block has one.
     */
    public TextBlock getTextBlock(boolean last) {
        TextBlock found = null;
        if (blocks != null) {
            for (TextBlock block : blocks) {
                if (!block.rects.isEmpty()) {
                    found = block;
                    if (!last) {
                        break;
                    }
                }
            }
        }
        return found != null ? found : title;
    }

    public TextBlock getTitle(boolean last) {
        return getTextBlock(last);
    }

    /**
     * The article with the articles it continues from (before it) and in (after it), following
     * the cross links of the layout. Each article appears once.
     */
    public List<Article> getArticles(boolean previous, boolean next) {
        List<Article> list = new ArrayList<>();
        list.add(this);
        if (previous) {
            Article a = fromCrossLinkArticle != null ? fromCrossLinkArticle.getIssue() : null;
            while (a != null && !list.contains(a)) {
                list.add(0, a);
                a = a.fromCrossLinkArticle != null ? a.fromCrossLinkArticle.getIssue() : null;
            }
        }
        if (next) {
            Article a = toCrossLinkArticle != null ? toCrossLinkArticle.getIssue() : null;
            while (a != null && !list.contains(a)) {
                list.add(a);
                a = a.toCrossLinkArticle != null ? a.toCrossLinkArticle.getIssue() : null;
            }
        }
        return list;
    }

    /**
     * The smallest rectangle around the article's regions, with those of the articles it
     * continues in on the same page when withLinked is set; null without regions.
     */
    public Rect getBounds(boolean withLinked) {
        Rect result = null;
        for (Article a : withLinked ? getArticles(false, true) : java.util.Collections.singletonList(this)) {
            if (a != this && a.page != page) {
                continue;
            }
            for (ImageSize size : a.bounds) {
                Rect r = size.toRect();
                if (result == null) {
                    result = r;
                } else {
                    result.union(r);
                }
            }
        }
        return result;
    }

    /**
     * The smallest rectangle holding all the given parts; null when there are none.
     */
    public static Rect unionBounds(List<ImageSize> parts) {
        Rect result = null;
        for (ImageSize size : parts) {
            Rect r = size.toRect();
            if (result == null) {
                result = r;
            } else {
                result.union(r);
            }
        }
        return result;
    }

    public void setVotes(int userVote, int likeCount, int dislikeCount) {
        this.userVote = userVote;
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
    }

    public boolean hasComments() {
        return commentCount > 0;
    }

    /**
     * Comments are allowed unless the downloaded issue disables them.
     */
    public boolean isCommentable() {
        LibraryItem record = issue != null ? issue.getRecord() : null;
        return record == null || !record.commentsDisabled;
    }

    public boolean hasCollections() {
        return collections != null && !collections.isEmpty();
    }

    public boolean isSaved() {
        return bookmarkId != null || hasCollections();
    }

    /** The feed cards' name for being saved in a collection. */
    public boolean hasBookmark() {
        return hasCollections();
    }

    /**
     * Replaces the collection ids with those in the array: plain values, or objects with an "Id"
     * (or "id").
     */
    public void setCollections(JsonArray array) {
        collections.clear();
        if (array == null) {
            return;
        }
        for (JsonElement e : array) {
            if (e.isJsonPrimitive()) {
                collections.add(e.getAsString());
            } else if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                JsonElement value = o.has("Id") ? o.get("Id") : o.get("id");
                if (value != null && !value.isJsonNull()) {
                    collections.add(value.getAsString());
                }
            }
        }
    }

    @Override
    public String toString() {
        return title != null ? title.text : String.valueOf(id);
    }
}
