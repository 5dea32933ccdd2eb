/*
 * Shows a TextItem from data as a suggestion row, reusing the given SearchListItem or building one
 * from the adapter's context. A click logs a suggestion selection in analytics with the item's
 * text. It then sets that text as the SearchView query, with true as the second argument.
 */
package app.search.data;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchListItem;

import app.core.ScreenNavigator;
import app.feed.net.TextItem;
import app.di.providers.PressApp;

public class SuggestionItemView extends SearchAdapter.Item {
    public final SearchAdapter adapter;

    @Override
    public View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        TextItem textItem = (TextItem) this.data;
        searchListItem.titleView.setText(textItem.text);
        // Setting the listener replaces any earlier one, so a reused row always acts on the item
        // of its latest bind.
        searchListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                PressApp.instance.analytics.trackSearchSelection(ScreenNavigator.findActivity(SuggestionItemView.this.adapter.getContext()), "suggestion", textItem.text);
                SuggestionItemView.this.adapter.searchView.setQuery(textItem.text, true);
            }
        });
        return searchListItem;
    }

    public SuggestionItemView(SearchAdapter searchAdapter, Object data, SearchAdapter.ItemType itemType) {
        searchAdapter.super(data, itemType);
        this.adapter = searchAdapter;
    }
}
