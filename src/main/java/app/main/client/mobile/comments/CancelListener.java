package app.main.client.mobile.comments;

import android.content.DialogInterface;

/**
 * Cancel button of a dialog: cancels it.
 */
public class CancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
