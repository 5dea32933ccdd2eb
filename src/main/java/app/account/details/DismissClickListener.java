/*
 * A stateless button listener that only dismisses its dialog; the private constructor makes the
 * shared INSTANCE the single object.
 */
package app.account.details;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private DismissClickListener() {}
}
