/*
 * Forwards each details-view listener event to one abstract progress-handler method, so an
 * implementing class writes only the abstract set. Comments, page and listen events all collapse
 * into onArticle, and onClose, onArticleShared and onArticleSaved get no default here.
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
 * The article loading progress handler's callbacks (app.core.ArticleProgressListener) under the
 * names its code gives them, each answering one event of the details view's listener.
 */
public interface ArticleProgressCallbacks extends ArticleDetailsView.ArticleDetailsListener {

    void setLoading(boolean isLoading);

    void onRetry();

    void onDismiss();

    void onArticleOpened(Article article);

    void onArticleChanged(Article article);

    void onArticleRead(Article article);

    void onArticleDeleted(Article article);

    void onOpinion(Opinion opinion);

    void onCommentFlow(AddCommentViewFlow commentFlow);

    void onFeedSection(FeedSection section);

    void onSearchQuery(SearchQuery query);

    void onArticle(Article article);

    void onArticleAction(Article article, int type, int itemType, View view, boolean isForward);

    /**
     * The loading flag is mirrored straight into setLoading.
     */
    @Override
    default void onProgressChanged(boolean inProgress) {
        setLoading(inProgress);
    }

    /** As the details presenter's primary action does: the hosting dialog is dismissed. */
    @Override
    default void onPrimaryAction() {
        onDismiss();
    }

    /**
     * A secondary action is taken as a request to retry.
     */
    @Override
    default void onSecondaryAction() {
        onRetry();
    }

    @Override
    default void onArticleSelected(Article article) {
        onArticleOpened(article);
    }

    @Override
    default void onMoreArticles(Article article) {
        onArticleChanged(article);
    }

    /**
     * Finishing the full article load is passed on as the article being read.
     */
    @Override
    default void onFullArticleLoaded(Article article) {
        onArticleRead(article);
    }

    /**
     * Choosing article options reaches the handler as onArticleDeleted with the same article.
     */
    @Override
    default void onArticleOptions(Article article) {
        onArticleDeleted(article);
    }

    /**
     * This and the next two events share onArticle, so the handler cannot tell a comments, page or
     * listen tap apart.
     */
    @Override
    default void onCommentsClicked(Article article) {
        onArticle(article);
    }

    @Override
    default void onPageClicked(Article article) {
        onArticle(article);
    }

    @Override
    default void onListen(Article article) {
        onArticle(article);
    }

    @Override
    default void onOpinionSelected(Opinion opinion) {
        onOpinion(opinion);
    }

    @Override
    default void onAddComment(AddCommentViewFlow flow) {
        onCommentFlow(flow);
    }

    @Override
    default void onFeedSectionSelected(FeedSection section) {
        onFeedSection(section);
    }

    @Override
    default void onSearch(SearchQuery query) {
        onSearchQuery(query);
    }

    /**
     * Arguments pass by position: x arrives as type, y as itemType and menuEnabled as isForward,
     * so a click at 120, 340 calls onArticleAction(article, 120, 340, view, menuEnabled).
     */
    @Override
    default void onArticleClicked(Article article, int x, int y, View view, boolean menuEnabled) {
        onArticleAction(article, x, y, view, menuEnabled);
    }
}
