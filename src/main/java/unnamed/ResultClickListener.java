/*
 * Handles clicks for BundlePaymentOptionsDialog: kind 0 sets result 0 on the dialog, kind 1 asks
 * its view model to retry and kind 2 asks it to proceed.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import app.payment.bundles.view.BundlePaymentOptionsDialog;

public final class ResultClickListener implements View.OnClickListener {
    /**
     * Any value outside 0 to 2 throws a NullPointerException.
     */
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                // The view model is read from the dialog on each click, not stored in this
                // listener.
                BundlePaymentOptionsDialog.access$getVm$p((BundlePaymentOptionsDialog) this.target).retry();
            } else if (i == 2) {
                BundlePaymentOptionsDialog.access$getVm$p((BundlePaymentOptionsDialog) this.target).proceed();
            } else {
                throw null;
            }
        } else {
            ((BundlePaymentOptionsDialog) this.target).setResult(0, (Intent) null);
        }
    }

    public ResultClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
