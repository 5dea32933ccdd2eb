/*
 * Connects article loading callbacks to two dialogs: a progress dialog stored on the newspaper
 * view, and the article dialog passed in. setLoading posts its work to the article view's message
 * queue. There it either builds and shows a fresh progress dialog or dismisses the current one,
 * and both branches use the same progressDialog field on the newspaper view. onDismiss and onClose
 * both dismiss the article dialog, and every other callback is left empty.
 */
package app.core;

import android.app.ProgressDialog;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.SimpleArticleView;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentViewFlow;

import app.articles.details.ArticleProgressCallbacks;
import app.issue.page.Article;
import app.library.model.FeedSection;
import app.newspaper.render.StringResources;
import app.search.data.SearchQuery;
import app.opinion.Opinion;

import app.ui.dialog.ArticleDialog;

/**
 * Article loading progress handler is responsible for showing loading dialog.
 */
public class ArticleProgressListener implements ArticleProgressCallbacks {

    /**
     * Owns the shared progressDialog field and supplies the context, the text and the theme for
     * it.
     */
    public final NewspaperView newspaperView;
    /**
     * Used only for its post method, so all dialog work runs on that view's message queue.
     */
    public final SimpleArticleView articleView;
    /**
     * Dismissed when the article flow reports a dismiss or a close.
     */
    public final ArticleDialog dialog;

    public ArticleProgressListener(NewspaperView newspaperView, SimpleArticleView articleView, ArticleDialog dialog) {
        this.newspaperView = newspaperView;
        this.articleView = articleView;
        this.dialog = dialog;
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // Any dialog still showing is dismissed first, because the field is about to be
            // replaced and the old one could not be dismissed later.
            // The new dialog is created later on the article view's message queue, not inside this
            // call.
            articleView.post(() -> {
                if(newspaperView.progressDialog != null && newspaperView.progressDialog.isShowing())
                    newspaperView.progressDialog.dismiss();
                // Each loading start builds a new dialog in the light no-action-bar theme instead
                // of reusing the old instance.
                newspaperView.progressDialog = new ProgressDialog(newspaperView, StyleRes.Theme_Pressreader_Light_Dialog_NoActionBar);
                newspaperView.progressDialog.setMessage(newspaperView.getText(StringResources.dlg_processing));
                // Cancelable, so the user can close it with back even if setLoading(false) never
                // arrives.
                newspaperView.progressDialog.setCancelable(true);
                newspaperView.progressDialog.show();
            });
        } else {
            // Posted to the same queue as the show step, so a true followed quickly by false runs
            // in that order and still dismisses the new dialog; with no dialog, or one already
            // hidden, this does nothing.
            articleView.post(() -> {
                if(newspaperView.progressDialog != null && newspaperView.progressDialog.isShowing())
                    newspaperView.progressDialog.dismiss();
            });
        }
    }

    @Override
    public void onRetry() {
        // Nothing.
    }

    @Override
    public void onDismiss() {
        // onDismiss and onClose behave the same: both close the article dialog and leave the
        // progress dialog alone.
        dialog.dismiss();
    }

    @Override
    public void onClose() {
        dialog.dismiss();
    }

    @Override
    public void onArticleOpened(Article article) {
        // Nothing.
    }

    @Override
    public void onArticleChanged(Article article) {
        // Nothing.
    }

    @Override
    public void onArticleShared(Article article) {
        // Nothing.
    }

    @Override
    public void onArticleSaved(Article article) {
        // Nothing.
    }

    @Override
    public void onArticleRead(Article article) {
        // Nothing.
    }

    @Override
    public void onArticleDeleted(Article article) {
        // Nothing.
    }

    @Override
    public void onOpinion(Opinion opinion) {
        // Nothing.
    }

    @Override
    public void onCommentFlow(AddCommentViewFlow commentFlow) {
        // Nothing.
    }

    @Override
    public void onFeedSection(FeedSection section) {
        // Nothing.
    }

    @Override
    public void onSearchQuery(SearchQuery query) {
        // Nothing.
    }

    @Override
    public void onArticle(Article article) {
        // Nothing.
    }

    @Override
    public void onArticleAction(Article article, int type, int itemType, View view, boolean isForward) {
        // Nothing.
    }

}
