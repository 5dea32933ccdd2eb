/*
 * Dialog button listener whose click does nothing beyond the dialog's default handling.
 */
package app.settings;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
