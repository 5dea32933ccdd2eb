/*
 * Closes the popup and then checks three cases in order. If the data source has a service with a
 * registered user, ArticleUtils fetches and opens the issue. Otherwise, if the popup's service has
 * full access, the article is shared to collections along with the selected ids. If neither holds,
 * the app opens its issues root.
 */
package app.articles.details;

import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.article.util.ArticleUtils;
import app.feed.menu.PopupAction;
import app.issue.page.Article;
import app.issue.page.Issue;
import app.library.model.IssuePages;

import java.util.Set;

/**
 * Dismisses the popup and opens the article or its issue.
 */
public class OpenArticleAction extends PopupAction {
    public final ContextPopup dialog;

    public OpenArticleAction(ContextPopup dialog, Article article, IssuePages dataSource, Set<Integer> selectedIds) {
        super(article, dataSource, selectedIds);
        this.dialog = dialog;
    }

    @Override
    public void execute() {
        dialog.dismiss();
        IssuePages factory = dataSource;
        Article worker = presenter;
        if (factory != null && factory.service != null && factory.service.isRegisteredUser()) {
            ArticleUtils.fetchIssueAndOpen(ScreenNavigator.getActivityFromContext(dialog.themedContext), factory);
        } else if (ArticleUtils.hasFullAccess(dialog.service)) {
            // With no article, the popup's pageSetRepo is used as the issue.
            Issue source = worker != null ? worker.issue : dialog.pageSetRepo;
            ArticleUtils.shareArticleToCollections(ScreenNavigator.getActivityFromContext(dialog.themedContext), dialog.service, worker, source, selectedIds);
        } else {
            PressApp.instance.appSettings.openIssuesRoot(dialog.themedContext);
        }
    }
}
