/*
 * Shared, stateless click handler for dialog buttons that only dismisses the dialog it is attached
 * to; the private constructor leaves INSTANCE as the only object.
 */
package app.ui.dialogs;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private DismissClickListener() {
    }
}
