/*
 * Dialog button listener that dismisses the dialog first and then runs the stored action, if one
 * was given; the clicked button is not checked.
 */
package app.radio.ui;

import android.content.DialogInterface;

public final class DismissRunnableListener implements DialogInterface.OnClickListener {
    private final Runnable action;

    public DismissRunnableListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Runnable action = this.action;
        dialog.dismiss();
        if (action != null) {
            action.run();
        }
    }
}
