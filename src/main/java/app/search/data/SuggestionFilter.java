/*
 * A Filter whose results arrive only through deliverResult, implemented by subclasses.
 * performFiltering throws, so the usual Filter.filter path must not drive this class, and
 * publishResults does nothing.
 */
package app.search.data;

import android.widget.Filter;

public abstract class SuggestionFilter<T extends SearchResultHolder> extends Filter {
    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // result published in deliverResult()
    }

    public abstract void deliverResult(T result);
}
