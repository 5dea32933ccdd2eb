/*
 * Click handler that opens the billing screen from the subscriptions screen. The purchasable flag
 * and the billing info are fixed when the listener is built. On each click the handler reads the
 * current subscription state from the host's view model, and it navigates only when a service, a
 * loaded state and purchasability are all present.
 */
package app.account.subscriptions.ui;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import app.core.ScreenNavigator;
import app.payment.result.MySubscriptionsViewModel;
import app.notify.Resource;
import app.notify.SubscriptionState;

public final class PurchaseClickListener implements View.OnClickListener {
    /**
     * Captured at construction, so a later change in purchasability needs a new listener.
     */
    public final boolean purchasable;
    public final BillingInfoUiData billingInfo;
    public final MySubscriptionsViewController host;

    public PurchaseClickListener(MySubscriptionsViewController controller, boolean purchasable, BillingInfoUiData billingInfo) {
        this.host = controller;
        this.purchasable = purchasable;
        this.billingInfo = billingInfo;
    }

    @Override
    public final void onClick(View view) {
        Service service = this.host.viewModel.service;
        // With no service the click does nothing.
        if (service != null) {
            Resource<MySubscriptionsViewModel.SubscriptionsData> resource = this.host.viewModel.dataLiveData.getValue();
            MySubscriptionsViewModel.SubscriptionsData data;
            SubscriptionState subscriptionState;
            // A missing resource, or one without data, leaves the state null, which blocks
            // navigation below.
            if (resource != null && (data = resource.data()) != null) {
                subscriptionState = data.state;
            } else {
                subscriptionState = null;
            }
            // Both conditions are required; if either fails the click is silently ignored.
            if (subscriptionState != null && this.purchasable) {
                ScreenNavigator pageController = this.host.getPageController();
                com.bluelinelabs.conductor.Router dialogRouter = this.host.getDialogRouter();
                if (dialogRouter != null) {
                    pageController.pushBilling(dialogRouter, this.billingInfo, service, 6001);
                    return;
                }
                // Reached only when a purchase should go ahead but the host has no dialog router.
                throw new NullPointerException();
            }
        }
    }
}
