/*
 * Dialog button listener that only closes the dialog it belongs to.
 */
package app.settings;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
