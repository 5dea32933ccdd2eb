/*
 * Popup action that closes the listener's menu and reopens it with every page of its data source,
 * where the confirm action passes only the selected pages.
 */
package app.publications.flow;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import app.articles.details.CreatePageSetListener;
import app.feed.menu.PopupAction;
import app.issue.page.Article;
import app.library.model.IssuePages;

import java.util.Set;

public class PagesDismissAction extends PopupAction {
    public final CreatePageSetContextView view;

    public PagesDismissAction(CreatePageSetContextView view2, Article article, IssuePages issuePages, Set selectedIds) {
        super(article, issuePages, selectedIds);
        this.view = view2;
    }

    @Override
    public void execute() {
        CreatePageSetContextView.PageSetListener listener = view.listener;
        // Uses the dataSource field inherited from PopupAction, not the view's pageSet, and passes
        // its full pages value instead of selectedIds. The listener cast below needs a
        // CreatePageSetListener, as in the confirm action.
        IssuePages dataSource = this.dataSource;
        CreatePageSetListener listener1 = (CreatePageSetListener) listener;
        listener1.menu.dismiss();
        listener1.menu.showMenu(null, dataSource.pages, dataSource);
    }
}
