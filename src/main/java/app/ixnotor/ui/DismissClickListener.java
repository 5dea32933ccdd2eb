/*
 * A shared, stateless dialog button handler that dismisses whichever dialog was clicked, whatever
 * the button index.
 */
package app.ixnotor.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
