/*
 * Maps the details-view listener events onto the native flow host's callbacks, one default method
 * per event, each forwarding its arguments unchanged. Options, share and save all end in the
 * one-argument onArticleAction, and the progress flag drives the panel's visibility.
 */
package app.articles.details;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentViewFlow;

import app.issue.page.Article;
import app.library.model.FeedSection;
import app.opinion.Opinion;
import app.search.data.SearchQuery;

/**
 * The native flow host's article detail callbacks under the names its listener gives them, each
 * answering one event of the details view's listener.
 */
public interface SeltaNixDetailsCallbacks extends ArticleDetailsView.ArticleDetailsListener {

    void onLoadMore();

    void onFlowReset();

    void onArticleFocus(Article article);

    void onFilterChanged(FeedSection section);

    void onArticleIgnored(Article article);

    void onRefresh();

    void onArticlePress(Article article, int x, int y, View v, boolean flag);

    void onArticleMenuOpen(Article article);

    void onArticleHide(Article article);

    void onArticleOpenRequest(Article article);

    void onArticleReadRequest(Article article);

    void onArticleAction(Article article);

    void onCommentViewAdded(AddCommentViewFlow v);

    void onIssueSelectedInFlow(SearchQuery search);

    void onNotification(Opinion action);

    void onPanelVisibilityChanged(boolean visible);

    /**
     * Closing the details view resets the flow rather than navigating away.
     */
    @Override
    default void onClose() {
        onFlowReset();
    }

    /**
     * The primary action refreshes and the secondary one loads more, both without arguments.
     */
    @Override
    default void onPrimaryAction() {
        onRefresh();
    }

    @Override
    default void onSecondaryAction() {
        onLoadMore();
    }

    /** The article's issue opens at it. */
    @Override
    default void onMoreArticles(Article article) {
        // A more-articles tap reaches the host as onArticleHide with the same article.
        onArticleHide(article);
    }

    @Override
    default void onCommentsClicked(Article article) {
        onArticleOpenRequest(article);
    }

    /** The article's menu opens the article at its page. */
    @Override
    default void onPageClicked(Article article) {
        onArticleMenuOpen(article);
    }

    @Override
    default void onListen(Article article) {
        onArticleReadRequest(article);
    }

    /**
     * A completed full load is forwarded as onArticleIgnored, so the host hears of it under that
     * name.
     */
    @Override
    default void onFullArticleLoaded(Article article) {
        onArticleIgnored(article);
    }

    @Override
    default void onArticleSelected(Article article) {
        onArticleFocus(article);
    }

    /**
     * x, y, the view and the menu flag pass through in order, arriving as x, y, v and flag.
     */
    @Override
    default void onArticleClicked(Article article, int x, int y, View view, boolean menuEnabled) {
        onArticlePress(article, x, y, view, menuEnabled);
    }

    @Override
    default void onAddComment(AddCommentViewFlow flow) {
        onCommentViewAdded(flow);
    }

    /**
     * The in-progress flag is passed as the visible argument, so progress starting reports the
     * panel as visible.
     */
    @Override
    default void onProgressChanged(boolean inProgress) {
        onPanelVisibilityChanged(inProgress);
    }

    /**
     * Options, share and save below all call the same onArticleAction, so the host gets no hint of
     * which one fired.
     */
    @Override
    default void onArticleOptions(Article article) {
        onArticleAction(article);
    }

    @Override
    default void onArticleShared(Article article) {
        onArticleAction(article);
    }

    @Override
    default void onArticleSaved(Article article) {
        onArticleAction(article);
    }

    /**
     * A search query reaches the host as an issue selection in the flow.
     */
    @Override
    default void onSearch(SearchQuery query) {
        onIssueSelectedInFlow(query);
    }

    @Override
    default void onOpinionSelected(Opinion opinion) {
        onNotification(opinion);
    }

    @Override
    default void onFeedSectionSelected(FeedSection section) {
        onFilterChanged(section);
    }
}
