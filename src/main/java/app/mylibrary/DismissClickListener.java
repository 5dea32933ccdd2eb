/*
 * Dialog button handler that closes its dialog, whichever button index was pressed.
 */
package app.mylibrary;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.mylibrary.MyLibraryLayout;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(MyLibraryLayout myLibraryLayoutVar) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
