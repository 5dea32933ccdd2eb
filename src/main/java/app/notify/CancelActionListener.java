/*
 * Treats cancelling a dialog like choosing its negative answer: it runs the callback of the
 * ErrorEvent's negativeAction, and does nothing when that callback is null.
 */
package app.notify;

import android.content.DialogInterface;

public final class CancelActionListener implements DialogInterface.OnCancelListener {

    public final ErrorEvent event;

    @Override
    public final void onCancel(DialogInterface dialog) {
        Runnable runnable = event.negativeAction.callback;
        if (runnable != null) {
            runnable.run();
        }
    }

    public CancelActionListener(ErrorEvent event) {
        this.event = event;
    }

}
