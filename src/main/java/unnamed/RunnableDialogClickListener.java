/*
 * Runs an ErrorEvent's button callbacks from a dialog: kind 0 runs positiveAction's callback and
 * kind 1 runs negativeAction's. A null callback makes the click do nothing, and the dialog is not
 * dismissed here.
 */
package unnamed;

import android.content.DialogInterface;

import app.notify.ErrorEvent;

public final class RunnableDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Any value other than 0 or 1 throws a NullPointerException.
     */
    public final int kind;
    public final Object target;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Runnable runnable;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            // The action itself must be non-null; only its callback may be null.
            if ((runnable = ((ErrorEvent) this.target).negativeAction.callback) != null) {
                runnable.run();
            }
        } else if ((runnable = ((ErrorEvent) this.target).positiveAction.callback) != null) {
            runnable.run();
        }
    }

    public RunnableDialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
