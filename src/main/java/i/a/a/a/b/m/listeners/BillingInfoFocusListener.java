/*
 * Focus handler that calls BillingInfoView.onFocusGained for its stored view each time the watched
 * view gains focus; losing focus does nothing.
 */
package i.a.a.a.b.m.listeners;

import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;

public class BillingInfoFocusListener implements View.OnFocusChangeListener {

    public final BillingInfoView billingView;

    public BillingInfoFocusListener(BillingInfoView billingView) {
        this.billingView = billingView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            BillingInfoView.onFocusGained(billingView);
        }
    }
}
