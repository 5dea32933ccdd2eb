/*
 * Menu-row action that closes the context popup and then calls the popup listener's onRefresh.
 */
package app.articles.details;

import android.view.View;

import app.feed.menu.PopupMenuItem;

public class DismissItemClickListener implements PopupMenuItem.RowClickListener {

    public final ContextPopup dialog;

    public DismissItemClickListener(ContextPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v, PopupMenuItem item, int idx) {
        dialog.dismiss();
        dialog.listener.onRefresh();
    }
}
