/*
 * Single reusable click handler that only closes the dialog, whichever button is pressed; the
 * button index argument plays no part.
 */
package app.authorization.ui;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener instance = new DialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private DialogDismissListener() {}
}
