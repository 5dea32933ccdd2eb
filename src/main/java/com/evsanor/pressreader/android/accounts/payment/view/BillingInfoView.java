package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BillingInfoView extends FrameLayout {
    public BillingInfoView(Context context) {
        this(context, null);
    }

    public BillingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
