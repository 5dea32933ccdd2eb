/*
 * An RxJava Action that, when run, passes the autocomplete's current adapter item count to its
 * onFilterComplete, so it fits as the completion step of a suggestion stream.
 */
package app.search.data;

import com.evsanor.pressreader.android.search.SearchAutoComplete;

import io.reactivex.functions.Action;

public class FilterCompleteAction implements Action {
    public final SearchAutoComplete autoComplete;

    public FilterCompleteAction(SearchAutoComplete autoComplete) {
        this.autoComplete = autoComplete;
    }

    @Override
    public void run() throws Exception {
        autoComplete.onFilterComplete(SearchAutoComplete.getAdapterItemsCountOf(autoComplete));
    }
}
