package app.reader.article;

import android.content.Intent;
import android.view.View;

import app.issue.page.Article;
import app.library.model.Comment;
import app.library.model.IssuePages;

/**
 * Presenter for an opened article; ArticleScreenBuilder creates implementations and sets the
 * callback before returning them.
 */
public interface ArticlePresenter {

    void dismiss2();

    void recycle();

    /** The menu controller's name for recycle. */
    default void release() {
        recycle();
    }

    /** Tells the user the subscription is not valid (the web popup shows its dialog). */
    default void openUrl2(String message) {
    }

    void showPage(int articleId, int pageId, String pageLabel, int pageNumber);

    void openUrl(String url);

    /** The order flow's name for openUrl2: the subscription is not valid, with the service's behaviour. */
    default void open(String url) {
        openUrl2(url);
    }

    void attachView(View contentView);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setCallback(ArticleListener callback);

    ActionsConfig getActions();

    void openArticle(Article article, int fileId, IssuePages pages);

    void openArticleAt(Article article, IssuePages pages, int articleId, int pageId, String pageLabel, int pageNumber);

    void openArticleMode(Article article, Comment comment);

    void openArticleQuery(Article article, String query);

}
