/*
 * Refreshes the search view's state each time the input gains or loses focus; the hasFocus flag
 * itself is not passed on.
 */
package app.publications.details.observers;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    public final SearchView searchView;

    public SearchFocusChangeListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        SearchView.refreshState(this.searchView);
    }
}
