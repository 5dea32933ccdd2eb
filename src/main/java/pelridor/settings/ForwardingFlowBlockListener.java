/*
 * Decorator that implements every FlowBlockListener callback, including onUserClick inherited from
 * UserViewHolder2.UserClickListener, by passing the same arguments to a wrapped listener. Its only
 * state is that listener. Since the class is not final, a subclass can override chosen callbacks
 * and leave the rest delegated. Each call runs synchronously on the caller's thread and adds no
 * filtering or buffering.
 */
package pelridor.settings;

import android.view.View;

import app.issue.page.Article;
import app.issue.page.Article2;
import app.library.model.Comment;
import app.library.model.FeedSection;
import app.library.model.IssuePages;
import app.opinion.Opinion;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public class ForwardingFlowBlockListener implements FlowBlockListener {
    /**
     * Fixed at construction and never null once the constructor returns.
     */
    public final FlowBlockListener listener;

    public ForwardingFlowBlockListener(FlowBlockListener listener) {
        // A null listener fails the Kotlin parameter check, which throws NullPointerException
        // naming "listener".
        if (listener != null) {
            this.listener = listener;
        } else {
            Intrinsics.checkNotNullParameter(null, "listener");
            throw null;
        }
    }

    @Override
    public void onNewspaperOpen(NewspaperInfo newspaperInfo, boolean flag) {
        this.listener.onNewspaperOpen(newspaperInfo, flag);
    }

    @Override
    public void onFilterChanged(FeedSection feedSection) {
        this.listener.onFilterChanged(feedSection);
    }

    @Override
    public void onItemMenu(IssuePages issuePages, View view) {
        this.listener.onItemMenu(issuePages, view);
    }

    @Override
    public void onArticleClick(Article article) {
        // A subclass that overrides this method and still wants the default must call through to
        // the wrapped listener itself.
        this.listener.onArticleClick(article);
    }

    @Override
    public void onArticleLink(Article article, String link) {
        this.listener.onArticleLink(article, link);
    }

    @Override
    public void onArticleMenu(Article article, View view) {
        this.listener.onArticleMenu(article, view);
    }

    @Override
    public void onArticleBlockAction(Article article, Article2 articleBlockInfo) {
        this.listener.onArticleBlockAction(article, articleBlockInfo);
    }

    @Override
    public void onArticleAction(Article article, Comment comment) {
        this.listener.onArticleAction(article, comment);
    }

    @Override
    public void onCollectionSelected(Opinion opinion) {
        this.listener.onCollectionSelected(opinion);
    }

    @Override
    public void onTitleSelected(String title) {
        this.listener.onTitleSelected(title);
    }

    @Override
    public void onCollectionsLoaded(String title, List<Collection> list, Collection collection) {
        this.listener.onCollectionsLoaded(title, list, collection);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        this.listener.onLoadingChanged(loading);
    }

    @Override
    public void onRefresh() {
        this.listener.onRefresh();
    }

    @Override
    public void onArticleLongClick(Article article) {
        this.listener.onArticleLongClick(article);
    }

    @Override
    public void onArticleLongClickView(Article article, View view) {
        this.listener.onArticleLongClickView(article, view);
    }

    /**
     * Comes from UserViewHolder2.UserClickListener and is forwarded the same way as the flow
     * callbacks.
     */
    @Override
    public void onUserClick(String userId) {
        this.listener.onUserClick(userId);
    }

    @Override
    public void onBack() {
        this.listener.onBack();
    }

    @Override
    public void onSearch() {
        this.listener.onSearch();
    }

    @Override
    public void onSettings() {
        this.listener.onSettings();
    }

    @Override
    public void onDismiss() {
        this.listener.onDismiss();
    }

    @Override
    public void onMore() {
        this.listener.onMore();
    }

    @Override
    public void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article) {
        // The flow view is passed on unchanged, so the wrapped listener sees the originating list
        // rather than this wrapper.
        this.listener.setLastArticleDisplayed(flowBlockListView, article);
    }
}
