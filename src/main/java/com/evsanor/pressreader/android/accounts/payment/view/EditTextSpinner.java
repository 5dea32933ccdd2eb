package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A form field that looks like a text field and works like a spinner: it shows the selected item,
 * and a tap opens the list to pick another one.
 */
public class EditTextSpinner extends AppCompatTextView {
    public final List<Object> items = new ArrayList<>();
    public int selectedPosition = -1;

    public EditTextSpinner(Context context) {
        this(context, null);
    }

    public EditTextSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setOnClickListener(v -> showItems());
    }

    public void setItems(List<?> list) {
        items.clear();
        items.addAll(list);
        setSelection(items.isEmpty() ? -1 : 0);
    }

    /** An index outside the items clears the field. */
    public void setSelection(int position) {
        selectedPosition = position >= 0 && position < items.size() ? position : -1;
        setText(selectedPosition < 0 ? "" : String.valueOf(items.get(selectedPosition)));
    }

    public Object getSelectedItem() {
        return selectedPosition < 0 ? null : items.get(selectedPosition);
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    private void showItems() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(labels, selectedPosition, (dialog, which) -> {
                    setSelection(which);
                    dialog.dismiss();
                })
                .show();
    }
}
