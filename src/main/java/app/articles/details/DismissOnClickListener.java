/*
 * Dialog button handler, used as the cancel action, that only dismisses the dialog whose button
 * was clicked.
 */
package app.articles.details;

import android.content.DialogInterface;

public class DismissOnClickListener implements DialogInterface.OnClickListener {

    public DismissOnClickListener(ContextPopup dialog) {
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
