/*
 * Dialog button listener that dismisses the dialog first and then runs the Runnable given at
 * construction; with a null Runnable the button only dismisses.
 */
package app.radio.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    private final Runnable onDismiss;

    public DismissListener(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Runnable runnable = this.onDismiss;
        dialog.dismiss();
        if (runnable != null) {
            runnable.run();
        }
    }
}
