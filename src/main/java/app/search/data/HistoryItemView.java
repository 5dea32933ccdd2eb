/*
 * Shows one past query from the search history, with data holding a QueryHolder whose text is both
 * the label and the query to rerun. A click records a history selection in analytics, then sets
 * that text on the SearchView with true as the second argument. Unlike the advanced search,
 * channel and title rows, it does not call dismissSuggestions itself.
 */
package app.search.data;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchListItem;

import app.core.ScreenNavigator;
import app.di.providers.PressApp;

public class HistoryItemView extends SearchAdapter.Item {
    public final SearchAdapter adapter;

    @Override
    public View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        QueryHolder queryHolder = (QueryHolder) this.data;
        searchListItem.titleView.setText(queryHolder.text);
        searchListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // The analytics call comes first, with the activity found from the adapter's
                // context.
                PressApp.instance.analytics.trackSearchSelection(ScreenNavigator.findActivity(HistoryItemView.this.adapter.getContext()), "history", queryHolder.text);
                HistoryItemView.this.adapter.searchView.setQuery(queryHolder.text, true);
            }
        });
        return searchListItem;
    }

    public HistoryItemView(SearchAdapter searchAdapter, Object data, SearchAdapter.ItemType itemType) {
        searchAdapter.super(data, itemType);
        this.adapter = searchAdapter;
    }
}
