/*
 * Routes article detail callbacks to an ArticleViewController's page controller. Selecting an
 * article pushes an article item, and the options action pushes an article list for that article.
 * A section is pushed with pushWithModel. Each push passes the controller's dialog router, read at
 * call time. The other constructor arguments go to ArticleDetailsViewListenerImpl unchanged.
 */
package app.viewcontroller;

import app.issue.page.Article;
import app.articles.details.ArticleDetailsViewListenerImpl;
import app.feed.home.ArticleSource;
import app.library.model.FeedSection;

import kotlin.jvm.functions.Function0;

public final class ArticleActionHandler extends ArticleDetailsViewListenerImpl {
    public final ArticleViewController articleViewController;

    public ArticleActionHandler(ArticleViewController articleViewController, BaseDialogController baseDialogController, Function0 onOpen, Function0 onClose, ArticleSource articleSource, Function0 onRefresh) {
        super(baseDialogController, onOpen, onClose, articleSource, onRefresh);
        this.articleViewController = articleViewController;
    }

    @Override
    public void onArticleSelected(Article article) {
        this.articleViewController.getPageController().pushArticleItem(this.articleViewController.getDialogRouter(), article);
    }

    @Override
    public void onArticleOptionsSelected(Article article) {
        this.articleViewController.getPageController().pushArticleList(this.articleViewController.getDialogRouter(), article);
    }

    @Override
    public void onSectionSelected(FeedSection feedSection) {
        this.articleViewController.getPageController().pushWithModel(this.articleViewController.getDialogRouter(), feedSection);
    }
}
