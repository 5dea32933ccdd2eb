package app.viewcontroller;

import com.evsanor.pressreader.android.reading.seltanix.ArticlesView;

import app.issue.page.Article;

/**
 * Follows the article paged to in the controller's article view: it becomes the controller's
 * article and its presenter's.
 */
public final class ArticleSelectionListener implements ArticlesView.ArticleSelectListener {
    public final ArticleViewController controller;

    public ArticleSelectionListener(ArticleViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onArticleSelected(Article article) {
        controller.article = article;
        if (controller.presenter != null) {
            controller.presenter.setArticle(article);
        }
    }
}
