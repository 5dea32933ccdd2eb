package app.publications.details.observers;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evsanor.pressreader.android.publications.view.SearchView;

/**
 * Turns the keyboard search action into a search submit.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    // Action id 3 is the keyboard's search action
    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so their default handling still runs. The search action is
        // consumed by returning true.
        if (actionId != 3) {
            return false;
        }
        this.searchView.submitSearch();
        return true;
    }
}
