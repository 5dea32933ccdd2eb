package app.account.subscriptions.ui;

import android.view.View;

/**
 * Opens the host's router with the dialog router current at click time.
 */
public final class CancelClickListener2 implements View.OnClickListener {
    public final MySubscriptionsViewController host;

    public CancelClickListener2(MySubscriptionsViewController controller) {
        this.host = controller;
    }

    @Override
    public final void onClick(View view) {
        this.host.router.open(this.host.getDialogRouter());
    }
}
