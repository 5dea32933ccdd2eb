/*
 * Shows each non-null error event as a dialog on the controller's activity. Null values are
 * skipped, so the producer can reset the stream to null without a second dialog appearing.
 */
package app.ixnotor.ui;

import app.notify.ErrorEvent;
import app.util2.AppUtils;

import androidx.lifecycle.Observer;

public final class ErrorObserver implements Observer<ErrorEvent> {
    public final IxnoTorViewController viewModel;

    public ErrorObserver(IxnoTorViewController ixnoTorViewController) {
        this.viewModel = ixnoTorViewController;
    }

    @Override
    public void onChanged(ErrorEvent errorEvent) {
        ErrorEvent event = errorEvent;
        if (event != null) {
            AppUtils.showDialog(event, this.viewModel.getActivity());
        }
    }
}
