/*
 * Routes each tools-block button click to the shared ArticleDetailsViewListenerImpl, acting on
 * that listener's current article. Listen calls the popup presenter's openArticleOrIssue, comment
 * reuses showArticle, share uses the listener's service, bookmark reuses bookmarkArticle, and more
 * opens the article menu through longPress at the clicked view's position.
 */
package app.articles.details;

import android.app.Activity;
import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

import app.issue.page.Article;
import app.article.util.ArticleUtils;

public final class ArticleToolsActions implements ArticleToolsBlock.ArticleToolsListener {
    public final ArticleDetailsViewListenerImpl listener;

    public ArticleToolsActions(ArticleDetailsViewListenerImpl articleDetailsViewListenerImpl) {
        this.listener = articleDetailsViewListenerImpl;
    }

    @Override
    public void onListenClick() {
        ArticleDetailsViewListenerImpl articleDetailsViewListenerImpl = this.listener;
        Article currentArticle = articleDetailsViewListenerImpl.getCurrentArticle();
        ArticleMenuController articlePopupPresenter = articleDetailsViewListenerImpl.popupPresenter;
        // With no popup presenter, the listen click does nothing.
        if (articlePopupPresenter != null) {
            articlePopupPresenter.openArticleOrIssue(currentArticle);
        }
    }

    @Override
    public void onCommentClick() {
        ArticleDetailsViewListenerImpl articleDetailsViewListenerImpl = this.listener;
        articleDetailsViewListenerImpl.showArticle(articleDetailsViewListenerImpl.getCurrentArticle());
    }

    @Override
    public void onShareClick() {
        Activity activity = this.listener.viewController.getActivity();
        ArticleDetailsViewListenerImpl articleDetailsViewListenerImpl = this.listener;
        // The service is the one setArticle resolved from the article's issue record, or the
        // default set at construction.
        ArticleUtils.shareArticle(activity, articleDetailsViewListenerImpl.service, articleDetailsViewListenerImpl.getCurrentArticle());
    }

    @Override
    public void onBookmarkClick() {
        ArticleDetailsViewListenerImpl articleDetailsViewListenerImpl = this.listener;
        articleDetailsViewListenerImpl.bookmarkArticle(articleDetailsViewListenerImpl.getCurrentArticle());
    }

    @Override
    public void onMoreClick(View view) {
        ArticleDetailsViewListenerImpl articleDetailsViewListenerImpl = this.listener;
        Article currentArticle = articleDetailsViewListenerImpl.getCurrentArticle();
        int x;
        if (view != null) {
            float viewX = view.getX();
            // Math.round would quietly turn NaN into 0, so a NaN coordinate throws instead.
            if (Float.isNaN(viewX)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            x = Math.round(viewX);
        } else {
            // A null view puts the menu at 0,0.
            x = 0;
        }
        int y;
        if (view != null) {
            float viewY = view.getY();
            if (Float.isNaN(viewY)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            y = Math.round(viewY);
        } else {
            y = 0;
        }
        // Passing false for topMenu distinguishes this from a real long press.
        articleDetailsViewListenerImpl.longPress(currentArticle, x, y, view, false);
    }
}
