/*
 * Listener attached to a SubscriptionPlansView that holds the owning SubscriptionPlansDialog and
 * overrides no callbacks itself.
 */
package app.account.subscriptions.ui;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;

public class PlansListener implements SubscriptionPlansView.SubscriptionPlansListener {
    public final SubscriptionPlansDialog view;

    public PlansListener(SubscriptionPlansDialog dialog) {
        view = dialog;
    }
}
