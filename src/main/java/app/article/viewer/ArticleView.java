/*
 * Screen contract the presenter calls to show an article, progress, completion, emptiness or a
 * message.
 */
package app.article.viewer;

import app.article.model.ArticleDraft;

public interface ArticleView {
    void displayArticle(ArticleDraft articleDraft);

    void showProgress();

    void hideProgress();

    void showCompleted();

    void showEmpty();

    void showMessage(String message);
}
