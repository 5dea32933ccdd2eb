/*
 * Relays text events from a SearchView. Each text change is stored in the static
 * SearchView.defaultQuery, which every instance shares. Each submit is passed to
 * SearchView.dispatchQuery along with this listener's view. Both callbacks return false.
 */
package app.search.data;

import com.evsanor.pressreader.android.search.SearchView;

public class SearchQueryListener extends SearchView.OnQueryTextListener {
    public final SearchView searchView;

    public SearchQueryListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        SearchView.defaultQuery = newText;
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SearchView.dispatchQuery(this.searchView, query);
        return false;
    }
}
