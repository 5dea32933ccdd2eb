/*
 * Builds a settings row in code: a stretching label followed by a SwitchCompat, arranged the same
 * way as the check-box row. The label's text comes from the BaseSettingsView attributes, which are
 * read only when an attribute set is passed.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.client.news.core.accounts.StyleableIds;

/**
 * A settings row with a label and an on/off switch.
 */
public class SettingsSwitchView extends LinearLayout {
    public final TextView name;
    public final SwitchCompat switchView;

    public SettingsSwitchView(Context context) {
        this(context, null);
    }

    public SettingsSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        name = new TextView(context);
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // It is added after the label, so it sits at the row's end at its natural width.
        switchView = new SwitchCompat(context);
        addView(switchView);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.BaseSettingsView, 0, 0);
            name.setText(a.getString(StyleableIds.BaseSettingsView_text));
            // The typed array is recycled once the text is read, as the framework requires of an
            // obtained TypedArray.
            a.recycle();
        }
    }

    public final TextView getName() {
        return name;
    }

    public final SwitchCompat getSwitch() {
        return switchView;
    }
}
