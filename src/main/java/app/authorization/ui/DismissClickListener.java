/*
 * Shared, stateless button handler for dialogs: a click on any button it is attached to just
 * dismisses the dialog.
 */
package app.authorization.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener
{
    public static final DismissClickListener instance = new DismissClickListener();

    private DismissClickListener()
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
