/*
 * Adapts the details view's listener to the presenter's own method names: each default listener
 * method forwards its arguments unchanged to one abstract presenter method, so an implementing
 * class writes only the abstract set. Several events share one target, which then cannot tell them
 * apart, and onArticleSelected and onArticleShared get no default here.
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
 * The article details presenter's callbacks under the names its code gives them, each answering
 * one event of the details view's listener.
 */
public interface ArticleDetailsCallbacks extends ArticleDetailsView.ArticleDetailsListener {

    void goBack();

    void dismissDialog();

    void replaceTopController();

    void showIssue(Article article);

    void showArticle(Article article);

    void updateToolsBlock(Article article);

    void refreshArticle(Article article);

    void longPress(Article article, int x, int y, View anchor, boolean topMenu);

    void showAddCommentView(AddCommentViewFlow addCommentViewFlow);

    void showProgressDialog(boolean show);

    void bookmarkArticle(Article article);

    void onFullLoaded(SearchQuery searchQuery);

    void onSearchResult(Opinion opinion);

    void onArticleOptionsSelected(Article article);

    void onSectionSelected(FeedSection feedSection);

    /**
     * Closing the details view is handled as navigating back.
     */
    @Override
    default void onClose() {
        goBack();
    }

    @Override
    default void onPrimaryAction() {
        dismissDialog();
    }

    @Override
    default void onSecondaryAction() {
        replaceTopController();
    }

    /** The "more articles" count under the article: its similar articles (onArticleOptionsSelected). */
    @Override
    default void onMoreArticles(Article article) {
        // Shares onArticleOptionsSelected with onArticleOptions, so the presenter receives both
        // events through the same call.
        onArticleOptionsSelected(article);
    }

    @Override
    default void onCommentsClicked(Article article) {
        showArticle(article);
    }

    /** As the tools block's page and listen buttons do: the article's issue opens at it. */
    @Override
    default void onPageClicked(Article article) {
        // Page and listen both land in updateToolsBlock with only the article, so which button was
        // pressed is not passed on.
        updateToolsBlock(article);
    }

    @Override
    default void onListen(Article article) {
        updateToolsBlock(article);
    }

    @Override
    default void onFullArticleLoaded(Article article) {
        refreshArticle(article);
    }

    /**
     * Every click is forwarded as a long press, with x, y, the anchor view and the menu flag
     * passed through in the same order.
     */
    @Override
    default void onArticleClicked(Article article, int x, int y, View view, boolean menuEnabled) {
        longPress(article, x, y, view, menuEnabled);
    }

    @Override
    default void onAddComment(AddCommentViewFlow flow) {
        showAddCommentView(flow);
    }

    /**
     * The progress flag maps one-to-one onto showing or hiding the progress dialog.
     */
    @Override
    default void onProgressChanged(boolean inProgress) {
        showProgressDialog(inProgress);
    }

    @Override
    default void onArticleSaved(Article article) {
        bookmarkArticle(article);
    }

    /**
     * A search request reaches the presenter as onFullLoaded, carrying the query unchanged.
     */
    @Override
    default void onSearch(SearchQuery query) {
        onFullLoaded(query);
    }

    @Override
    default void onOpinionSelected(Opinion opinion) {
        onSearchResult(opinion);
    }

    @Override
    default void onArticleOptions(Article article) {
        onArticleOptionsSelected(article);
    }

    @Override
    default void onFeedSectionSelected(FeedSection section) {
        onSectionSelected(section);
    }
}
