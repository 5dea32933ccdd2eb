/*
 * Mirrors a boolean stream onto the controller's progress dialog. True shows the dialog with no
 * cancel listener, and any other value hides it.
 */
package app.ixnotor.ui;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

public final class ProgressObserver implements Observer<Boolean> {
    public final IxnoTorViewController viewModel;

    public ProgressObserver(IxnoTorViewController ixnoTorViewController) {
        this.viewModel = ixnoTorViewController;
    }

    @Override
    public void onChanged(Boolean bool) {
        // areEqual treats null as not equal to true, so a null value hides the dialog instead of
        // failing on unboxing.
        if (Intrinsics.areEqual(bool, Boolean.valueOf(true))) {
            this.viewModel.showProgressDialog((DialogInterface.OnCancelListener) null);
        } else {
            this.viewModel.hideProgressDialog();
        }
    }
}
