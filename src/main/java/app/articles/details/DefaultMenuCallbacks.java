/*
 * An ArticleListener subclass with no overrides, so every callback keeps ArticleListener's
 * behaviour.
 */
package app.articles.details;

import app.reader.article.ArticleListener;

public class DefaultMenuCallbacks extends ArticleListener {
    public DefaultMenuCallbacks(ArticleMenuController controller) {
    }
}
