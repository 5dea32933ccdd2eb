/*
 * Refreshes the newspaper view's search text on every change to the watched field through the
 * static NewspaperView.refreshSearchText; the before and after hooks do nothing.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * Search text watcher is responsible for updating search field with new value.
 */
public class SearchTextWatcher implements TextWatcher {

    public final NewspaperView newspaperView;

    public SearchTextWatcher(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each single edit, not once per finished entry.
        NewspaperView.refreshSearchText(newspaperView);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
