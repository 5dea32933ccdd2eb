/*
 * Dialog button handler that only dismisses the dialog. It holds no state, so the single INSTANCE
 * can be reused.
 */
package app.account.subscriptions.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
