/*
 * Popup row handler that removes its captured article: it dismisses the ContextPopup first, then
 * reports the item to the popup's listener as removed.
 */
package app.articles.details;

import android.view.View;

import app.feed.menu.PopupMenuItem;
import app.issue.page.Article;

public class RemoveItemListener implements PopupMenuItem.RowClickListener {
    public final ContextPopup dialog;
    public final Article item;

    public RemoveItemListener(ContextPopup contextPopup, Article article) {
        this.dialog = contextPopup;
        this.item = article;
    }

    @Override
    public void onClick(View view, PopupMenuItem popupMenuItem, int i) {
        // Dismissing first means the popup is closed before the listener reacts.
        this.dialog.dismiss();
        this.dialog.listener.onItemRemoved(this.item);
    }
}
