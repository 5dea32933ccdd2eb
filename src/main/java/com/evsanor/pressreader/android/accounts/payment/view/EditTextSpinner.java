package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EditTextSpinner extends FrameLayout {
    public EditTextSpinner(Context context) {
        this(context, null);
    }

    public EditTextSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
