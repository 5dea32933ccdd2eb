/*
 * Popup row handler that selects its captured article: it dismisses the ContextPopup, then passes
 * the item and the popup's anchor view to the listener.
 */
package app.articles.details;

import android.view.View;

import app.feed.menu.PopupMenuItem;
import app.issue.page.Article;

public class SelectItemListener implements PopupMenuItem.RowClickListener {
    public final ContextPopup dialog;
    public final Article item;

    public SelectItemListener(ContextPopup contextPopup, Article article) {
        this.dialog = contextPopup;
        this.item = article;
    }

    @Override
    public void onClick(View view, PopupMenuItem popupMenuItem, int i) {
        this.dialog.dismiss();
        ContextPopup contextPopup = this.dialog;
        // The anchor view lets the listener position follow-up UI next to the original tap target.
        contextPopup.listener.onItemSelected(this.item, contextPopup.anchorView);
    }
}
