/*
 * Handles the buttons of the network-error dialog that AutoDownloadCallback.onError builds. Action
 * 0 dismisses the dialog and starts autoDownload again with the failed attempt's context, service,
 * silent flag and onDone. Action 1 dismisses it and runs onDone.
 */
package app.autodownload;

import android.content.DialogInterface;

public final class ClickHandler implements DialogInterface.OnClickListener {
    // 0 retries the auto-download, 1 cancels it
    public final int action;
    public final Object callback;

    public ClickHandler(int action, Object callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();
                AutoDownloadCallback autoDownloadCallback = (AutoDownloadCallback) this.callback;
                // The retry passes on the same onDone, so that callback runs only after a later
                // attempt succeeds or the user cancels a later error dialog.
                autoDownloadCallback.this$0.autoDownload(autoDownloadCallback.$context, autoDownloadCallback.$service, autoDownloadCallback.$silent, autoDownloadCallback.$onDone);
                return;
            case 1:
                dialogInterface.dismiss();
                ((AutoDownloadCallback) this.callback).$onDone.invoke();
                return;
            default:
                throw null;
        }
    }
}
