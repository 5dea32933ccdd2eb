/*
 * A vertical LinearLayout that stacks settings rows in the order they are added. It adds no views
 * of its own.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A block of settings rows, stacked vertically.
 */
public class SettingsBlockView extends LinearLayout {
    public SettingsBlockView(Context context) {
        this(context, null);
    }

    public SettingsBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
