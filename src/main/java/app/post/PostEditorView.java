package app.post;

import android.view.View;

import app.article.viewer.ArticleView;

/**
 * The post editor screen: what the presenter drives, plus the editor's own buttons and back key.
 */
public interface PostEditorView extends ArticleView {

    /** Nothing was loaded: the editor keeps what it shows, without the progress. */
    @Override
    default void showEmpty() {
        hideProgress();
    }

    /** Back from the editor; true when it was handled. */
    boolean onBackPressed();

    /** The post button: loads the post again. */
    void onPostClick(View view);

    /** Saves what is on screen as the local draft. */
    void onSaveDraft(View view);
}
