/*
 * Watches billing-info resources for the subscriptions screen. Each non-null value first updates
 * the credit-card loading status view and then passes its data to the host controller's
 * credit-card display.
 */
package app.account.subscriptions.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.resources.ViewIds;
import app.notify.Resource;
import app.article.util.ArticleUtils;

public final class BillingInfoObserver<T> implements Observer {
    public final MySubscriptionsViewController host;

    public BillingInfoObserver(MySubscriptionsViewController controller) {
        this.host = controller;
    }

    @Override
    public void onChanged(Object t) {
        Resource resource = (Resource) t;
        if (resource != null) {
            View view = host.getView();
            // The status view is looked up again on every change, and null is passed in its place
            // once the controller has no view.
            ArticleUtils.bindLoadingStatusWithDefault(resource, view != null ? (LoadingStatusView) view.findViewById(ViewIds.credit_card_status_view) : null, null, 2);
        }
        if (resource != null) {
            // The data is cast without a check, so the observed resource must carry
            // BillingInfoUiData or null.
            this.host.updateCreditCardInfo((BillingInfoUiData) resource.data());
        }
    }
}
