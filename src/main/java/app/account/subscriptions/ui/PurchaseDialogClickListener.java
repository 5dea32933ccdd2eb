/*
 * Dialog button handler for one bundle product. It closes the dialog and then starts a purchase
 * through the subscriptions view model, using the billing data currently held in its billingInfo
 * live data.
 */
package app.account.subscriptions.ui;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import app.payment.result.MySubscriptionsViewModel;
import app.notify.Resource;
import app.bundle.UserBundleProduct;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseDialogClickListener implements DialogInterface.OnClickListener {

    public final MySubscriptionsViewController fragment;
    public final UserBundleProduct product;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Dismissed first, so the dialog closes even when the checks below stop the purchase.
        dialogInterface.dismiss();
        MySubscriptionsViewModel viewModel = fragment.getViewModel();
        UserBundleProduct userBundleProduct = product;
        if (userBundleProduct == null) {
            // checkNotNullParameter throws for the null product, so a null product ends the click
            // after the dismiss and before billing data is read.
            Intrinsics.checkNotNullParameter(null, "product");
            throw null;
        }
        // A purchase starts only when the account's billing data is loaded. With no resource or no
        // data, the click only closes the dialog.
        Resource<BillingInfoUiData> value = viewModel.billingInfo.getValue();
        if (value != null) {
            BillingInfoUiData purchasable = value.data();
            if (purchasable != null) {
                viewModel.purchase(userBundleProduct, purchasable);
            }
        }
    }

    public PurchaseDialogClickListener(MySubscriptionsViewController fragment, UserBundleProduct product) {
        this.fragment = fragment;
        this.product = product;
    }
}
