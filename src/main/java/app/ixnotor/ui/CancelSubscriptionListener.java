/*
 * Forwards a cancel request from an adapter row to the view controller, which opens the
 * unsubscribe dialog for that subscription. A null subscription is rejected with a null-parameter
 * error, so the dialog is never opened without a subscription.
 */
package app.ixnotor.ui;

import app.ixnotor.adapter.IxnoTorAdapter;
import app.ixnotor.model.IxnoTorSubscription;

import kotlin.jvm.internal.Intrinsics;

public final class CancelSubscriptionListener implements IxnoTorAdapter.Listener {
    public final IxnoTorViewController viewModel;

    @Override
    public void onSubscriptionCancel(IxnoTorSubscription ixnoTorSubscription) {
        if (ixnoTorSubscription != null) {
            IxnoTorViewController.showUnsubscribeDialog(this.viewModel, ixnoTorSubscription);
        } else {
            Intrinsics.checkNotNullParameter(null, "subscription");
            throw null;
        }
    }

    public CancelSubscriptionListener(IxnoTorViewController ixnoTorViewController) {
        this.viewModel = ixnoTorViewController;
    }
}
