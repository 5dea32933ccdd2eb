package app.search.data;

/**
 * Runs after the server history removal completes. It only touches the drop-down while the field
 * is still focused.
 */
public class SearchHistoryRefresh implements io.reactivex.functions.Action {
    public final ClearHistoryItemView item;

    public SearchHistoryRefresh(ClearHistoryItemView clearHistoryItemView) {
        this.item = clearHistoryItemView;
    }

    @Override
    public void run() throws Exception {
        // Re-show the drop-down if it is still open on a focused search field
        if (this.item.adapter.searchView.isEditFocused() && this.item.adapter.searchView.searchAutoComplete.isPopupShowing()) {
            this.item.adapter.searchView.setDropDownVisible(true);
        }
    }
}
