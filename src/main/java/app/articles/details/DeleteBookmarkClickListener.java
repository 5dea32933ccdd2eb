/*
 * Menu row action that changes the article's collections through
 * ArticleUtils.postCollectionChanged while a progress dialog stays up, then closes the popup on
 * success.
 */
package app.articles.details;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import app.core.StringResourceIds;
import app.article.util.ArticleUtils;
import app.issue.page.Article;
import app.di.providers.PressApp;
import app.feed.menu.PopupMenuItem;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeleteBookmarkClickListener implements PopupMenuItem.RowClickListener {

    public final ContextPopup menu;
    public final Article article;

    public DeleteBookmarkClickListener(ContextPopup menu, Article article) {
        this.menu = menu;
        this.article = article;
    }

    @Override
    public void onClick(View view, PopupMenuItem item, int action) {
        // The indeterminate dialog covers the screen until the request ends; on failure only the
        // dialog closes and the popup stays open.
        final Dialog dlg = ProgressDialog.show(menu.themedContext, null, menu.themedContext.getString(StringResourceIds.dlg_processing),
                true);
        dlg.show();

        PressApp.instance.analytics.onArticleAction(article, "added");
        // The subscription joins the popup's disposables, and results are observed on the main
        // thread because both handlers close dialogs.
        menu.disposables.add(ArticleUtils.postCollectionChanged(menu.service, article.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    menu.dismiss();
                    dlg.dismiss();
                }, throwable -> dlg.dismiss()));
    }
}
