/*
 * Kotlin Function0 whose invoke passes the stored article to ContextPopup.sendEvent and returns
 * null.
 */
package app.articles.details;

import app.issue.page.Article;

public final class InvokeArticleAction implements kotlin.jvm.functions.Function0 {

    private final Article article;

    public InvokeArticleAction(Article article2) {
        this.article = article2;
    }

    @Override
    public final Object invoke() {
        ContextPopup.sendEvent(this.article);
        return null;
    }
}
