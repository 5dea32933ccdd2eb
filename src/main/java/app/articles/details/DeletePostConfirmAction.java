/*
 * Menu-row action that closes the context popup and asks the user to confirm deleting the post in
 * a cancelable alert. The cancel button only dismisses the alert. The yes button hands the popup
 * and article to ConfirmDeleteListener, which sends the delete request and reports the outcome
 * through the popup.
 */
package app.articles.details;

import android.view.View;

import app.core.StyleRes;
import app.core.StringResourceIds;
import app.issue.page.Article;
import app.feed.menu.PopupMenuItem;

import androidx.appcompat.app.AlertDialog;

public class DeletePostConfirmAction implements PopupMenuItem.RowClickListener {

    public final ContextPopup dialog;
    public final Article article;

    public DeletePostConfirmAction(ContextPopup dialog, Article article) {
        this.dialog = dialog;
        this.article = article;
    }

    @Override
    public void onClick(View v, PopupMenuItem item, int idx) {
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.themedContext, StyleRes.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(StringResourceIds.confirmation);
        builder.setMessage(StringResourceIds.delete_post_confirmation);
        builder.setCancelable(true);
        builder.setNegativeButton(StringResourceIds.btn_cancel, new DismissOnClickListener(dialog));
        builder.setPositiveButton(StringResourceIds.btn_yes, new ConfirmDeleteListener(dialog, article));
        builder.show();
    }
}
