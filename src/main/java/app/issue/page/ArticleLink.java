package app.issue.page;

/**
 * A link from an article to another one, for example to the article it continues in.
 */
public class ArticleLink {

    /** The article the link leads to. */
    public final String articleId;
    public final String text;
    public final ContinuationType type;
    /** The kind of target as the server names it. */
    public final String linkType;
    public final String title;

    public ArticleLink(String articleId, String text, ContinuationType type, String linkType, String title) {
        this.articleId = articleId;
        this.text = text;
        this.type = type;
        this.linkType = linkType;
        this.title = title;
    }

    /** The companion object its Kotlin callers read before building links from JSON. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
