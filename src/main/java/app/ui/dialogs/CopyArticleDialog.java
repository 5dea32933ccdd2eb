/*
 * Dialog that shows one article in a CopyArticleView, without a title bar. onCreate builds the
 * view with a host whose back action dismisses the dialog. It attaches an ArticleLayoutListener
 * that fills in the text after the first layout. It then sets the view as content, which through
 * ResizableDialog also turns on resizing on layout.
 */
package app.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.evsanor.pressreader.android.reading.seltanix.dialog.CopyArticleView;

import app.issue.page.Article;

public class CopyArticleDialog extends ResizableDialog {

    public Article article;

    /** What the copy view's back button asks of its host. */
    public interface Host {
        void dismissDialog();
    }

    public CopyArticleDialog(Context context, Article article) {
        super(context);
        this.article = article;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        CopyArticleView copyArticleView = new CopyArticleView(getContext(), new CopyArticleView.CopyArticleHost() {
            @Override
            public void dismissDialog() {
                dismiss();
            }
        });

        Article article = this.article;

        // Attached before setContentView so that the listener is already in place for the first
        // layout pass.
        copyArticleView.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ArticleLayoutListener(copyArticleView, article));

        setContentView(copyArticleView);
    }
}
