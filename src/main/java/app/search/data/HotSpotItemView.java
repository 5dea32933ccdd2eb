/*
 * Shows a hot spot result as a plain search row. bindView reuses the given SearchListItem or
 * builds one when the argument is null, then sets its title from the HotSpotInfo in data. Data of
 * any other type fails the cast.
 */
package app.search.data;

import android.view.View;

import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.search.SearchListItem;

public class HotSpotItemView extends SearchAdapter.Item {
    public final SearchAdapter adapter;

    @Override
    public View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        HotSpotInfo hotSpotInfo = (HotSpotInfo) this.data;
        searchListItem.titleView.setText(hotSpotInfo.title);
        // Clicking a hot spot result opens nothing
        searchListItem.setOnClickListener(clicked -> {
            if (this.adapter == null) {
                throw null;
            }
        });
        return searchListItem;
    }

    /**
     * The adapter reference is stored for its context, which creating new rows needs.
     */
    public HotSpotItemView(SearchAdapter searchAdapter, Object data, SearchAdapter.ItemType itemType) {
        searchAdapter.super(data, itemType);
        this.adapter = searchAdapter;
    }
}
