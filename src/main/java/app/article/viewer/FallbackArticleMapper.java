/*
 * Stateless Rx function used through INSTANCE. apply needs a Throwable, or the cast fails, and
 * returns a fresh ArticleDraft whose content is null, so isEmpty() is true.
 */
package app.article.viewer;

import app.article.model.ArticleDraft;

// Replaces any error with an empty article.
public final class FallbackArticleMapper implements io.reactivex.functions.Function {
    public static final FallbackArticleMapper INSTANCE = new FallbackArticleMapper();

    private FallbackArticleMapper() {
    }

    @Override
    public final Object apply(Object th) {
        Throwable th2 = (Throwable) th;
        return new ArticleDraft();
    }
}
