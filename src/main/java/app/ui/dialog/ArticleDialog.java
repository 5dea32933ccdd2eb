package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/** The dialog that hosts an article view over the page viewer; closing the article dismisses it. */
public class ArticleDialog extends Dialog {

    public ArticleDialog(Context context) {
        super(context);
    }
}
