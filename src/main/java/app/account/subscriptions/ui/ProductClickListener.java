/*
 * Click handler that asks the subscriptions controller to confirm cancelling one bundle product,
 * using the product view's context for the confirmation.
 */
package app.account.subscriptions.ui;

import android.content.Context;
import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;

import app.bundle.UserBundleProduct;
import kotlin.jvm.internal.Intrinsics;

public final class ProductClickListener implements View.OnClickListener {

    public final MySubscriptionsViewController fragment;
    public final SettingsBlockView productView;
    public final UserBundleProduct product;

    @Override
    public final void onClick(View view) {
        MySubscriptionsViewController controller = fragment;
        Context context = productView.getContext();
        // Kotlin-style null check: if the view has no context it throws with the text
        // productView.context, before the controller is called.
        Intrinsics.checkNotNullExpressionValue(context, "productView.context");
        controller.confirmCancelBundleProduct(context, product);
    }

    public ProductClickListener(MySubscriptionsViewController fragment, SettingsBlockView productView, UserBundleProduct product) {
        this.fragment = fragment;
        this.productView = productView;
        this.product = product;
    }
}
