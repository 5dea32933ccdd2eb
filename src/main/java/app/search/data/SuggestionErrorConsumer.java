/*
 * Handles a failed suggestion request for one autocomplete and one query. It prints the error, and
 * if that query is still the current one, it hides the loading indicator, delivers a null result
 * to the filter and reports the adapter count as filtering complete.
 */
package app.search.data;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchAutoComplete;

import io.reactivex.functions.Consumer;

public class SuggestionErrorConsumer implements Consumer<Throwable> {
    public final SearchAutoComplete autoComplete;
    public final CharSequence query;

    public SuggestionErrorConsumer(SearchAutoComplete autoComplete, CharSequence query) {
        this.autoComplete = autoComplete;
        this.query = query;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        // Everything after the print runs only if the search view still shows the query this
        // consumer was made for. A failure for an outdated query therefore leaves the current
        // suggestions alone.
        if (autoComplete.mSearchView.getQuery().equals(query.toString())) {
            View loadingIndicator = autoComplete.mLoadingIndicator;
            if (loadingIndicator != null) {
                loadingIndicator.setVisibility(View.GONE);
            }
            // The cast requires the autocomplete's filter to be a SuggestionFilter. A null result
            // is delivered first, then onFilterComplete receives the adapter's count at that
            // moment.
            SuggestionFilter filter = (SuggestionFilter) SearchAutoComplete.getFilterOf(autoComplete);
            filter.deliverResult(null);
            autoComplete.onFilterComplete(SearchAutoComplete.getAdapterItemsCountOf(autoComplete));
        }
    }
}
