/*
 * Handles the two buttons of a PublicationDetailsDialog. Each kind dismisses the dialog first and
 * then passes the choice to the listener of the dialog's controller: true for kind 0 and false for
 * kind 1.
 */
package unnamed;

import android.content.DialogInterface;

import app.publications.hub2.PublicationDetailsController;
import app.publications.hub2.PublicationDetailsDialog;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 confirms and 1 declines; any other value throws a NullPointerException without dismissing
     * the dialog.
     */
    public final int kind;
    public final Object target;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                dialog.dismiss();
                // The which argument is ignored, so the kind alone decides the reported value.
                PublicationDetailsController.getListener(((PublicationDetailsDialog) this.target).controller).setConfirmed(false);
            } else {
                throw null;
            }
        } else {
            dialog.dismiss();
            PublicationDetailsController.getListener(((PublicationDetailsDialog) this.target).controller).setConfirmed(true);
        }
    }

    public ConfirmDialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
