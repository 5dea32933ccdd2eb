/*
 * Takes the inherited presenter, selectedIds and dataSource fields from PopupAction and passes
 * them unchanged to ContextPopup.showMenu, after dismissing the popup.
 */
package app.articles.details;

import app.feed.menu.PopupAction;
import app.issue.page.Article;
import app.library.model.IssuePages;

import java.util.Set;

/**
 * Dismisses the popup, then shows the menu for the article.
 */
public class DismissThenRunAction extends PopupAction {
    public final ContextPopup dialog;

    public DismissThenRunAction(ContextPopup dialog, Article article, IssuePages dataSource, Set<Integer> selectedIds) {
        super(article, dataSource, selectedIds);
        this.dialog = dialog;
    }

    @Override
    public void execute() {
        dialog.dismiss();
        dialog.showMenu(presenter, selectedIds, dataSource);
    }
}
