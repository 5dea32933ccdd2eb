/*
 * Cancel listener that first hides the controller's progress dialog, then passes the cancel to an
 * optional wrapped listener; with a null listener only the dialog is hidden.
 */
package app.viewcontroller;

import android.content.DialogInterface;

public final class CancelForwarder implements DialogInterface.OnCancelListener {
    public final BaseDialogController controller;
    public final DialogInterface.OnCancelListener cancelListener;

    public CancelForwarder(BaseDialogController controller,
                           DialogInterface.OnCancelListener cancelListener) {
        this.controller = controller;
        this.cancelListener = cancelListener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        controller.hideProgressDialog();
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
