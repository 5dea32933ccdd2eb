/*
 * Submits the search when the keyboard's search action fires, and leaves every other editor action
 * alone.
 */
package app.publications.details.observers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the text view apply its default handling to other actions;
        // returning true marks the search action as consumed.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        this.searchView.submitSearch();
        return true;
    }
}
