package com.evsanor.pressreader.android.accounts.payment.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

import app.client.news.core.accounts.ColorIds;
import app.core.R;
import app.payment.form.PaymentFormValidator;
import app.registration.BillingFields;
import app.resources.ViewIds;
import i.a.a.a.b.m.listeners.BillingInfoFocusListener;
import i.a.a.a.b.m.listeners.TextColorUpdater;

import java.util.Calendar;
import java.util.Map;

/**
 * The billing form: card holder, number, CVV and expiry, and the billing address. bind fills it
 * from the stored billing data; the expiry pickers have no label of their own, so the shared
 * expiry label turns green when one of them gets focus, as a LabeledEditTextLayout's label does.
 */
public class BillingInfoView extends FrameLayout {
    public final View rootView;
    public final TextView expireLabel;

    public BillingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.billing_info_view, this, false);
        addView(rootView);
        expireLabel = rootView.findViewById(ViewIds.payment_credit_card_expire_date_label);
    }

    public void bind(Activity activity, PaymentFormValidator validator, BillingInfoUiData billingInfo,
                     Subscription promoSubscription, boolean navigateToTrial, Runnable submit) {
        Calendar now = Calendar.getInstance();
        validator.populateDates(activity, rootView, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        // The country picker lists every country; the form sends the selected one's name and code.
        ((EditTextSpinner) rootView.findViewById(ViewIds.user_credit_card_country)).setItems(BillingFields.countryList());
        if (billingInfo != null) {
            for (Map.Entry<Integer, String> field : billingInfo.fields.entrySet()) {
                View view = rootView.findViewById(field.getKey());
                if (view instanceof LabeledEditTextLayout) {
                    ((LabeledEditTextLayout) view).getTextView().setText(field.getValue());
                }
            }
        }
        TextView promo = rootView.findViewById(R.id.billing_promo_description);
        if (promoSubscription != null && promoSubscription.description != null) {
            promo.setText(promoSubscription.formatDescription(promoSubscription.description));
            promo.setVisibility(VISIBLE);
        }
        BillingInfoFocusListener focusListener = new BillingInfoFocusListener(this);
        rootView.findViewById(ViewIds.payment_credit_card_expire_month).setOnFocusChangeListener(focusListener);
        rootView.findViewById(ViewIds.payment_credit_card_expire_year).setOnFocusChangeListener(focusListener);
        // Done on the last field sends the form, as the toolbar's confirm button does.
        ((LabeledEditTextLayout) rootView.findViewById(ViewIds.payment_credit_card_zip)).getTextView()
                .setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        submit.run();
                        return true;
                    }
                    return false;
                });
    }

    public static void onFocusGained(BillingInfoView view) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(),
                view.getResources().getColor(ColorIds.white), view.getResources().getColor(ColorIds.pressreader_main_green));
        animator.addUpdateListener(new TextColorUpdater(view, view.expireLabel));
        animator.setDuration(500);
        animator.start();
    }
}
