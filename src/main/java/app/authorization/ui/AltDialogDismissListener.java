/*
 * Shared stateless click listener that dismisses the dialog on any button press; the button index
 * is ignored, and the private constructor keeps one instance.
 */
package app.authorization.ui;

import android.content.DialogInterface;

public final class AltDialogDismissListener implements DialogInterface.OnClickListener {
    public static final AltDialogDismissListener instance = new AltDialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private AltDialogDismissListener() {}
}
