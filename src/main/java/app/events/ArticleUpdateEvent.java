package app.events;

import app.issue.page.Article;

/**
 * An article's saved state changed (added to a collection, read later); views showing that same
 * article instance refresh their icons.
 */
public class ArticleUpdateEvent {
    public final Article article;

    public ArticleUpdateEvent(Article article) {
        this.article = article;
    }
}
