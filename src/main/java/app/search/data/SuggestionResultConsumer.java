/*
 * Delivers a finished suggestion result to the autocomplete's SuggestionFilter for the query it
 * was created with. It does not call onFilterComplete; FilterCompleteAction does that.
 */
package app.search.data;

import com.evsanor.pressreader.android.search.SearchAutoComplete;

import io.reactivex.functions.Consumer;

public class SuggestionResultConsumer implements Consumer<SearchResultHolder> {
    public final SearchAutoComplete autoComplete;
    public final CharSequence query;

    public SuggestionResultConsumer(SearchAutoComplete autoComplete, CharSequence query) {
        this.autoComplete = autoComplete;
        this.query = query;
    }

    @Override
    public void accept(SearchResultHolder result) throws Exception {
        // Null results and results for a query the search view no longer shows are dropped, so a
        // slow response cannot replace suggestions for newer text.
        if (result != null && autoComplete.mSearchView.getQuery().equals(query.toString())) {
            SuggestionFilter filter = (SuggestionFilter) SearchAutoComplete.getFilterOf(autoComplete);
            filter.deliverResult(result);
        }
    }
}
