/*
 * Rx function shared through INSTANCE. It casts its argument to Throwable, ignores its details and
 * returns a new ArticleDraft with null content, which isEmpty reports as empty.
 */
package app.article.viewer;

import app.article.model.ArticleDraft;

// Replaces any error with an empty article.
public final class ErrorToEmptyArticle implements io.reactivex.functions.Function {
    public static final ErrorToEmptyArticle INSTANCE = new ErrorToEmptyArticle();

    @Override
    public final Object apply(Object th) {
        Throwable th2 = (Throwable) th;
        return new ArticleDraft();
    }

    private ErrorToEmptyArticle() {
    }
}
