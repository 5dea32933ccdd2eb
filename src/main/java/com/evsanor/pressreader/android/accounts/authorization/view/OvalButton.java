package com.evsanor.pressreader.android.accounts.authorization.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round icon button (the sign-in providers' buttons): the icon on an oval of one colour with a
 * thin border of another.
 */
public class OvalButton extends AppCompatImageView {
    private final GradientDrawable oval = new GradientDrawable();
    private int borderColor;

    public OvalButton(Context context) {
        this(context, null);
    }

    public OvalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        oval.setShape(GradientDrawable.OVAL);
        setBackground(oval);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void setColor(int color) {
        oval.setColor(color);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        oval.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), borderColor);
    }
}
