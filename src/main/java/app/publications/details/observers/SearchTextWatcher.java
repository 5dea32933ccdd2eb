/*
 * After each edit, shows or hides the clear button, passes the new query to the search view's
 * listener if one is set, and then refreshes the view's state, in that order. Only
 * afterTextChanged does any work; the other two callbacks are empty.
 */
package app.publications.details.observers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.pressreader.android.publications.view.SearchView;

import app.resources2.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        // String.valueOf turns a null editable into the text "null" instead of throwing.
        String query = String.valueOf(s);
        ImageView searchClose = (ImageView) this.searchView.findCachedViewById(ViewIds.searchClose);
        // The cached lookup has to find the close button; if it is missing, the check throws with
        // the name searchClose before anything else runs.
        Intrinsics.checkNotNullExpressionValue(searchClose, "searchClose");
        // The close button shows only while the query is non-empty.
        searchClose.setVisibility(query.length() == 0 ? View.GONE : View.VISIBLE);
        SearchView.Listener listener = this.searchView.getListener();
        if (listener != null) {
            listener.onQueryChanged(query);
        }
        SearchView.refreshState(this.searchView);
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
