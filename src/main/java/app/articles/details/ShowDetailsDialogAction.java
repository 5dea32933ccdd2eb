/*
 * Menu-row action that closes the context popup and opens a CopyArticleDialog for the article in
 * the popup's themed context.
 */
package app.articles.details;

import android.view.View;

import app.issue.page.Article;
import app.feed.menu.PopupMenuItem;
import app.ui.dialogs.CopyArticleDialog;

public class ShowDetailsDialogAction implements PopupMenuItem.RowClickListener {

    public final ContextPopup dialog;
    public final Article article;

    public ShowDetailsDialogAction(ContextPopup dialog, Article article) {
        this.dialog = dialog;
        this.article = article;
    }

    @Override
    public void onClick(View v, PopupMenuItem item, int idx) {
        dialog.dismiss();
        dialog.dismiss();
        new CopyArticleDialog(dialog.themedContext, article).show();
    }
}
