/*
 * Binds the advanced search row of the search list and, on click, opens the current query in a web
 * popup dialog kept on the SearchView. bindView reuses the given SearchListItem, or builds one
 * from the adapter's context when the argument is null. It then styles and labels the title. The
 * click handler dismisses the suggestions and lazily creates the dialog in
 * searchView.pelriDorSubscription. Later clicks on rows bound to the same SearchView reuse that
 * dialog.
 */
package app.search.data;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchListItem;
import com.evsanor.pressreader.android.search.SearchView;

import app.core.StringResourceIds;
import app.core.StyleRes;
import app.di.providers.PressApp;
import app.articlehtml.WebPopupDialog;

public class AdvancedSearchItemView extends SearchAdapter.Item {
    public final SearchAdapter adapter;

    @Override
    public View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        searchListItem.titleView.setTextAppearance(this.adapter.getContext(), StyleRes.search_links);
        searchListItem.titleView.setText(this.adapter.getContext().getString(StringResourceIds.advanced_search));
        searchListItem.setOnClickListener(clicked -> {
            SearchView searchView = this.adapter.searchView;
            searchView.dismissSuggestions();
            // Create the advanced search dialog on first use
            if (searchView.pelriDorSubscription == null) {
                // The service is read only when the dialog is first created. Later clicks reuse the
                // same dialog and its service.
                WebPopupDialog dialog = new WebPopupDialog(searchView.getActivity(), null, PressApp.instance.getServiceManager().getServiceOrDefault(null));
                searchView.pelriDorSubscription = dialog;
                // The dialog gets both back-references, so a search picked inside it reaches the
                // SearchView's controller through SearchResultSelector.
                dialog.searchView = searchView;
                dialog.listener = new SearchResultSelector(searchView);
            }
            // This runs on every click, whether or not the dialog is new, using the query text as
            // it stands when the row is tapped.
            searchView.pelriDorSubscription.openUrl(searchView.getQuery());
        });
        return searchListItem;
    }

    /**
     * The qualified super call hands data and item type to the enclosing adapter's Item. The
     * adapter is kept for its context and SearchView.
     */
    public AdvancedSearchItemView(SearchAdapter searchAdapter, Object data, SearchAdapter.ItemType itemType) {
        searchAdapter.super(data, itemType);
        this.adapter = searchAdapter;
    }
}
