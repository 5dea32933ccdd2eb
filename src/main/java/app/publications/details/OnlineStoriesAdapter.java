/*
 * A feed adapter for a publication's online stories, built on ArticleFeedAdapter in Bookmarks view
 * mode. Its StoriesListener reacts only to article taps and block taps. Both push the article
 * through the app's navigation controller, on the router found from the grid's context. Every
 * other feed callback is left empty, so those events have no effect on this tab.
 */
package app.publications.details;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import java.util.List;

import app.articlehtml.ArticleHtmlController.ViewMode;
import app.collections.adapter.ArticleFeedAdapter;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.feed.home.BookmarksSource;
import app.issue.page.Article;
import app.issue.page.Article2;
import app.library.model.Comment;
import app.library.model.FeedSection;
import app.library.model.IssuePages;
import app.opinion.Opinion;
import app.reading.view.PageSizeCalculator;
import pelridor.settings.FlowBlockListener;

/**
 * The online stories of a publication (its channel's latest news, titled title) as a feed grid,
 * loaded page by page from the source; a tapped story opens in the article view.
 */
public final class OnlineStoriesAdapter extends ArticleFeedAdapter {
    public final String title;
    /** Leading cells the grid decoration leaves out: the feed has no header cell. */
    public final int spacing = 0;

    public OnlineStoriesAdapter(BookmarksSource source, PageSizeCalculator pageSizeCalculator, RecyclerView view, String title) {
        // The listener receives the RecyclerView itself and not a context. The context is
        // therefore read at tap time, from whatever the grid is attached to then.
        super(source, new StoriesListener(view), null, pageSizeCalculator, ViewMode.Bookmarks, true, null);
        this.title = title;
    }

    /** Opens a tapped story; the feed's other events have nothing to do on this tab. */
    public static final class StoriesListener implements FlowBlockListener {
        /**
         * Used only for its context, which gives the current router when a story is tapped.
         */
        public final RecyclerView view;

        public StoriesListener(RecyclerView view) {
            this.view = view;
        }

        @Override
        public void onArticleClick(Article article) {
            // The router comes from the grid view's context at the moment of the tap, not from the
            // moment the listener was created.
            PressApp.getInstance().getNavigationController()
                    .pushArticleItem(ScreenNavigator.getCurrentRouter(view.getContext()), article);
        }

        @Override
        public void onUserClick(String id) {
        }

        @Override
        public void onNewspaperOpen(NewspaperInfo newspaperInfo, boolean flag) {
        }

        @Override
        public void onFilterChanged(FeedSection feedSection) {
        }

        @Override
        public void onItemMenu(IssuePages issuePages, View view) {
        }

        @Override
        public void onArticleMenu(Article article, View view) {
        }

        @Override
        public void onArticleAction(Article article, Comment comment) {
        }

        @Override
        public void onArticleBlockAction(Article article, Article2 articleBlockInfo) {
            // A tap on a block inside a story opens the whole story, the same as a plain tap.
            // articleBlockInfo is not used.
            onArticleClick(article);
        }

        @Override
        public void onArticleLink(Article article, String link) {
        }

        @Override
        public void onCollectionSelected(Opinion opinion) {
        }

        @Override
        public void onTitleSelected(String title) {
        }

        @Override
        public void onCollectionsLoaded(String title, List<Collection> list, Collection collection) {
        }

        @Override
        public void onLoadingChanged(boolean loading) {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onArticleLongClick(Article article) {
        }

        @Override
        public void onArticleLongClickView(Article article, View longClickedView) {
        }

        @Override
        public void onBack() {
        }

        @Override
        public void onSearch() {
        }

        @Override
        public void onSettings() {
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public void onMore() {
        }

        /**
         * The last displayed article is not recorded anywhere by this listener.
         */
        @Override
        public void setLastArticleDisplayed(FlowBlockListView view, Article article) {
        }
    }
}
