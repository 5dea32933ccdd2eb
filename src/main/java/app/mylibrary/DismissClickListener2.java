/*
 * Dialog click handler that only dismisses the dialog; the constructor's adapter argument is not
 * stored.
 */
package app.mylibrary;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
public class DismissClickListener2 implements DialogInterface.OnClickListener {
    public DismissClickListener2(LibraryListAdapter callbacks) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
