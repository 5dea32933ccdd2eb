/*
 * Callback contract through which a block flow reports navigation, article taps and menus, filter
 * and collection changes, loading state and the last article shown. It also inherits onUserClick
 * from UserViewHolder2.UserClickListener. ForwardingFlowBlockListener passes every call through to
 * another implementation, and the flow's menu row calls onArticleClick.
 */
package pelridor.settings;

import android.view.View;

import app.ui.dialogs.UserViewHolder2;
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

public interface FlowBlockListener extends UserViewHolder2.UserClickListener {

    void onNewspaperOpen(NewspaperInfo newspaperInfo, boolean flag);

    void onFilterChanged(FeedSection feedSection);

    void onItemMenu(IssuePages issuePages, View view);

    void onArticleClick(Article article);

    void onArticleMenu(Article article, View view);

    void onArticleAction(Article article, Comment comment);

    void onArticleBlockAction(Article article, Article2 articleBlockInfo);

    void onArticleLink(Article article, String link);

    void onCollectionSelected(Opinion opinion);

    void onTitleSelected(String title);

    void onCollectionsLoaded(String title, List<Collection> list, Collection collection);

    void onLoadingChanged(boolean loading);

    void onRefresh();

    void onArticleLongClick(Article article);

    void onArticleLongClickView(Article article, View longClickedView);

    void onBack();

    void onSearch();

    void onSettings();

    void onDismiss();

    void onMore();

    /**
     * Receives the flow view along with the article, so an implementation can tell which list the
     * article was displayed in.
     */
    void setLastArticleDisplayed(FlowBlockListView view, Article article);
}
