/*
 * Implements SeltaNixDetailsCallbacks around the NativePelriDor flow given at construction.
 * Reload, focus, filter, open and notification events go to the flow or its static helpers, while
 * article presses, menu opens and panel visibility go to the flow's articleMenu controller.
 * Opening a reader and adding comment views are skipped while NativePelriDor.isBusy reports the
 * flow busy, and onArticleIgnored does nothing.
 */
package app.articles.details;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentViewFlow;

import app.issue.page.Article;
import app.library.model.FeedSection;
import app.reader.article.ArticlePresenter;
import app.search.data.SearchQuery;
import app.opinion.Opinion;

/**
 * Forwards article detail events to the owning NativePelriDor and its article menu controller.
 */
public class SeltaNixMenuListener implements SeltaNixDetailsCallbacks {

    public final NativePelriDor flow;

    public SeltaNixMenuListener(NativePelriDor flow) {
        this.flow = flow;
    }

    @Override
    public void onLoadMore() {
        // The two reload callbacks differ only in the last flag passed to reloadFlow: false here,
        // true in onFlowReset.
        NativePelriDor.reloadFlow(this.flow, false, false);
    }

    @Override
    public void onFlowReset() {
        NativePelriDor.reloadFlow(this.flow, false, true);
    }

    @Override
    public void onArticleFocus(Article article) {
        NativePelriDor.focusArticle(this.flow, article, true);
    }

    @Override
    public void onFilterChanged(FeedSection section) {
        this.flow.filters.applyFilter(section);
    }

    @Override
    public void onArticleIgnored(Article article) {
    }

    @Override
    public void onRefresh() {
        this.flow.reload(false, true);
    }

    @Override
    public void onArticlePress(final Article article, int err, int x_, View v, boolean flag) {
        // The touch point and flag go straight to showArticleMenu, where the flag becomes
        // respectLockedTags and hidePartial is always false.
        this.flow.articleMenu.showArticleMenu(article, err, x_, v, flag, false);
    }

    @Override
    public void onArticleMenuOpen(Article article) {
        // Builds a default menu through the controller, which also makes it currentMenu, and opens
        // the article at its page number, or at 0 when the article has no page.
        ArticlePresenter presenter = this.flow.articleMenu.createMenu(article, null);

        int target_page = article.page == null ? 0 : article.page.number;
        presenter.openArticle(article, target_page, null);

    }

    @Override
    public void onArticleHide(Article article) {
        // Opens the article's issue, or the article screen, through openArticleOrIssue.
        this.flow.articleMenu.openArticleOrIssue(article);
    }

    @Override
    public void onArticleOpenRequest(Article article) {
        NativePelriDor.openArticleRequest(this.flow, article);
    }

    @Override
    public void onArticleReadRequest(Article article) {
        if (!NativePelriDor.isBusy(this.flow))
            this.flow.articleReader.open(article);
    }

    @Override
    public void onArticleAction(Article article) {
        this.flow.performArticleAction(article);
    }

    @Override
    public void onCommentViewAdded(AddCommentViewFlow v) {
        if (!NativePelriDor.isBusy(this.flow))
            this.flow.addView(v);
    }

    @Override
    public void onIssueSelectedInFlow(SearchQuery search) {
        this.flow.selectIssue(search);
    }

    @Override
    public void onNotification(Opinion action) {
        this.flow.handleNotification(action);
    }

    @Override
    public void onPanelVisibilityChanged(boolean visible) {
        // Visibility drives the controller's progress dialog: it is shown when visible is true and
        // dismissed otherwise.
        if (visible)
            this.flow.articleMenu.showProgressDialog();
        else
            this.flow.articleMenu.dismissProgressDialog();
    }
};
