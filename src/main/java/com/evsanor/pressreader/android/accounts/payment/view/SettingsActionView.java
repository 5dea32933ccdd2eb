/*
 * Builds a one-row settings entry in code: a horizontal layout with a single label that fills the
 * row's width. The label's text is read from the BaseSettingsView styleable attributes when the
 * view is inflated from XML.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.client.news.core.accounts.StyleableIds;

/**
 * A settings row that acts when tapped: its label only.
 */
public class SettingsActionView extends LinearLayout {
    public final TextView name;


    public SettingsActionView(Context context) {
        this(context, null);
    }

    public SettingsActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        name = new TextView(context);
        // A width of 0 with weight 1 lets the label take all the width the row has.
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // Views built in code have no attribute set, so their label stays empty until it is set
        // through getName.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.BaseSettingsView, 0, 0);
            name.setText(a.getString(StyleableIds.BaseSettingsView_text));
            a.recycle();
        }
    }

    public final TextView getName() {
        return name;
    }

}
