/*
 * Popup action that, when run, closes the listener's menu and reopens it with the current selected
 * page ids and the view's page set. It reads the listener and the page set from the view at the
 * moment it runs, so it always uses their latest values.
 */
package app.publications.flow;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import app.articles.details.CreatePageSetListener;
import app.feed.menu.PopupAction;
import app.issue.page.Article;
import app.library.model.IssuePages;

import java.util.Set;

public class PagesConfirmAction extends PopupAction {
    public final CreatePageSetContextView view;

    public PagesConfirmAction(CreatePageSetContextView view2, Article article, IssuePages issuePages, Set selectedIds) {
        super(article, issuePages, selectedIds);
        this.view = view2;
    }

    @Override
    public void execute() {
        CreatePageSetContextView view = this.view;
        CreatePageSetContextView.PageSetListener listener = view.listener;
        IssuePages dataSource = view.pageSet;
        // PagesSelectionListener replaces selectedIds each time the selection changes, so this is
        // the latest selection.
        Set<Integer> selectedIds = this.selectedIds;
        // The view's listener must be a CreatePageSetListener, or this cast throws
        // ClassCastException.
        CreatePageSetListener listener1 = (CreatePageSetListener) listener;
        listener1.menu.dismiss();
        listener1.menu.showMenu(null, selectedIds, dataSource);
    }
}
