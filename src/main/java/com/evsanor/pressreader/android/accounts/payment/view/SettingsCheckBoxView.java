/*
 * Builds a settings row in code: a label that stretches across the row, followed by a check box at
 * its own width. The label's text comes from the BaseSettingsView attributes when the view is
 * inflated from XML. Callers reach the two parts through the getters.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.CheckBox;

import app.client.news.core.accounts.StyleableIds;

/**
 * A settings row with a label and a check box.
 */
public class SettingsCheckBoxView extends LinearLayout {
    public final TextView name;
    public final CheckBox checkBox;

    public SettingsCheckBoxView(Context context) {
        this(context, null);
    }

    public SettingsCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        name = new TextView(context);
        // A width of 0 with weight 1 gives the label all the width the check box leaves, which
        // keeps the box at the row's end.
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        checkBox = new CheckBox(context);
        addView(checkBox);
        // Without an attribute set, the label starts with no text.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.BaseSettingsView, 0, 0);
            name.setText(a.getString(StyleableIds.BaseSettingsView_text));
            a.recycle();
        }
    }

    public final TextView getName() {
        return name;
    }

    public final CheckBox getCheckBox() {
        return checkBox;
    }
}
