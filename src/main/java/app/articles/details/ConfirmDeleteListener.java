/*
 * Positive-button handler for the delete-post confirmation. It closes the confirmation, shows a
 * non-cancelable progress dialog and sends a delete request for posts/ plus the article id through
 * the popup's service. The request is tracked in the popup's disposables, so disposing them drops
 * the result. On success the progress closes and the popup listener's onArticleMenuOpen receives
 * the article; on failure the progress closes and the error message appears as a short toast.
 */
package app.articles.details;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import app.core.StringResourceIds;
import app.issue.page.Article;
import app.feed.net.RestRequest;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.Single;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    public final ContextPopup dialog;
    public final Article article;

    public ConfirmDeleteListener(ContextPopup dialog, Article article) {
        this.dialog = dialog;
        this.article = article;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        final ProgressDialog progress = ProgressDialog.show(this.dialog.themedContext, null, this.dialog.themedContext.getString(StringResourceIds.dlg_processing), true);
        progress.show();
        Single request = new RestRequest(this.dialog.service, "posts/" + article.getArticleId()).delete();
        // The Single is wrapped as a Completable because only success or failure matters here, not
        // the response value.
        this.dialog.disposables.add(new CompletableFromSingle<>(request).subscribe(new io.reactivex.functions.Action() {
            public void run() {
                progress.dismiss();
                ConfirmDeleteListener.this.dialog.listener.onArticleMenuOpen(article);
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                progress.dismiss();
                Toast.makeText(ConfirmDeleteListener.this.dialog.themedContext, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
