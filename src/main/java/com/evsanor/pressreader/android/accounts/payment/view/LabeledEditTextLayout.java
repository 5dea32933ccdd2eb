/*
 * Compound form field that inflates a label, an edit box and an error line into itself and
 * configures them from XML attributes at construction. Whenever the edit box gains or loses focus,
 * the label colour is animated and the event is then passed on to an optional focusChangeListener.
 * The states of the child views are stored inside this view's own saved state rather than under
 * the inner views' ids. A next-focus target named by an attribute is reported as the down-focus
 * id.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.client.news.core.accounts.ColorIds;
import app.resources.LayoutIds;
import app.client.news.core.accounts.StyleableIds;
import app.resources.ViewIds;
import app.util.text.StringUtils;
import app.util2.AppUtils;

public class LabeledEditTextLayout extends LinearLayout {

    public EditText editText;
    public TextView labelView;
    public TextView errorView;
    /**
     * Stays NO_ID unless the nextFocus attribute names an id resource; getNextFocusDownId returns
     * it unchanged.
     */
    public int nextFocusId = View.NO_ID;
    /**
     * Optional; receives every focus change of the edit box after the label animation has started.
     */
    public OnFocusChangeListener focusChangeListener;

    public LabeledEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(LayoutIds.labeled_layout, this);
        labelView = (TextView) findViewById(ViewIds.text_label);
        editText = (EditText) findViewById(ViewIds.text_content);
        errorView = (TextView) findViewById(ViewIds.text_error);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.LabeledEditTextLayout);

        labelView.setText(a.getString(StyleableIds.LabeledEditTextLayout_label));
        editText.setHint(a.getString(StyleableIds.LabeledEditTextLayout_hint));

        // When the attribute is absent the edit box falls back to TYPE_NULL.
        int inputType = a.getInteger(StyleableIds.LabeledEditTextLayout_inputType, InputType.TYPE_NULL);
        editText.setInputType(inputType);

        String nextFocus = a.getString(StyleableIds.LabeledEditTextLayout_nextFocus);
        if (nextFocus != null) {
            // The attribute holds a resource entry name, resolved as a resource of type "id"
            // through StringUtils.getResourceId.
            nextFocusId = StringUtils.getResourceId(getContext(), "id", nextFocus);
        }

        // Must come after every attribute read, because the array cannot be used once recycled.
        a.recycle();

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean hasFocus) {
                int selectedColor = getResources().getColor(ColorIds.pressreader_main_green);
                int notSelected = getResources().getColor(ColorIds.white);

                // Gaining focus fades the label from white to the main green, and losing focus
                // fades it back. A new 500 ms animator is built for every event.
                ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), hasFocus ? notSelected : selectedColor, hasFocus ? selectedColor : notSelected);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        labelView.setTextColor((Integer) valueAnimator.getAnimatedValue());
                    }
                });

                valueAnimator.setDuration(500);
                valueAnimator.start();

                if(focusChangeListener != null) {
                    focusChangeListener.onFocusChange(view, hasFocus);
                }
            }
        });
    }

    /**
     * Plain states go straight to the superclass. A CustomSavedState is unwrapped, and its child
     * states, when present, are handed to AppUtils.restoreChildViewStates.
     */
    @Override public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof CustomSavedState)) {
            super.onRestoreInstanceState(state);
        }
        else {
            CustomSavedState savedState = (CustomSavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());

            if (savedState.viewStates != null) {
                AppUtils.restoreChildViewStates(this, savedState.viewStates);
            }
        }
    }

    /**
     * Wraps the superclass state together with the child states collected by
     * AppUtils.saveChildViewStates, so they come back through onRestoreInstanceState.
     */
    @Override public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        CustomSavedState savedState = new CustomSavedState(superState);
        savedState.viewStates = AppUtils.saveChildViewStates(this);
        return savedState;
    }

    @Override public void dispatchFreezeSelfOnly(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    /**
     * Freezes only this view's own state, so the inner views are not saved under their layout ids;
     * their states travel inside onSaveInstanceState instead.
     */
    @Override public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        super.dispatchFreezeSelfOnly(container);
    }

    @Override public int getNextFocusDownId() {
        return nextFocusId;
    }

    public EditText getTextView() {
        return editText;
    }

    public void setError(String error) {
        errorView.setText(error);
    }
}
