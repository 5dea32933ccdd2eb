package app.article.events;

/**
 * Posted on the event bus when the collections of the article with this id changed.
 */
public class ArticleIdEvent {
    public final String articleId;

    public ArticleIdEvent(String articleId) {
        this.articleId = articleId;
    }
}
