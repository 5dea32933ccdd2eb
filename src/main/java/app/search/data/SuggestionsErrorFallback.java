/*
 * Error handler that replaces any failure with a new empty text-item list, so the stream it is
 * attached to emits no entries instead of an error.
 */
package app.search.data;

import app.feed.net.TextItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

public class SuggestionsErrorFallback implements Function {
    public SuggestionsErrorFallback(SearchAdapter searchAdapter) {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        Throwable t = (Throwable) obj;
        List<TextItem> empty = new ArrayList<>(0);
        return empty;
    }
}
