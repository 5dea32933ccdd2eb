/*
 * Menu-row action that closes the context popup, then passes the article to the popup listener's
 * onArticleFocus, which handles everything after that.
 */
package app.articles.details;

import android.view.View;

import app.issue.page.Article;
import app.feed.menu.PopupMenuItem;

public class DismissAndRemoveAction implements PopupMenuItem.RowClickListener {

    public final ContextPopup dialog;
    public final Article article;

    public DismissAndRemoveAction(ContextPopup dialog, Article article) {
        this.dialog = dialog;
        this.article = article;
    }

    @Override
    public void onClick(View v, PopupMenuItem item, int idx) {
        dialog.dismiss();
        dialog.listener.onArticleFocus(article);
    }
}
