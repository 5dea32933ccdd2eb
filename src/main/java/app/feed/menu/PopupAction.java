/*
 * Base for a menu command. It holds an article, a page data source and a set of selected ids, and
 * the adapter calls execute when a row is clicked.
 */
package app.feed.menu;

import app.issue.page.Article;
import app.library.model.IssuePages;

import java.util.Set;

public abstract class PopupAction{

    public Article presenter;

    public IssuePages dataSource;

    public Set<Integer> selectedIds;

    public PopupAction(Article articlePresenter, IssuePages dataSource, Set<Integer> selectedIds) {
        this.presenter = articlePresenter;
        this.dataSource = dataSource;
        this.selectedIds = selectedIds;
    }

    public abstract void execute();
}
