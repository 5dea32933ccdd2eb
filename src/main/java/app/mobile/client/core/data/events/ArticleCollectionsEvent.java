package app.mobile.client.core.data.events;

import app.issue.page.Article;

/**
 * Posted when an article's collections were saved and fetched again.
 */
public class ArticleCollectionsEvent {

    public final Article article;

    public ArticleCollectionsEvent(Article article) {
        this.article = article;
    }
}
