/*
 * Menu-row action that closes the context popup and then shows a FontSizeSheet in the popup's
 * themed context.
 */
package app.articles.details;

import android.view.View;

import app.feed.menu.PopupMenuItem;
import app.ui.dialogs.FontSizeSheet;

public class ShowInfoDialogAction implements PopupMenuItem.RowClickListener {

    public final ContextPopup dialog;

    public ShowInfoDialogAction(ContextPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v, PopupMenuItem item, int idx) {
        dialog.dismiss();
        new FontSizeSheet(dialog.themedContext).show();
    }
}
