/*
 * Error handler that replaces any failure with a new empty history list, so the stream emits no
 * entries instead of an error.
 */
package app.search.data;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

public class HistoryErrorFallback implements Function {
    public HistoryErrorFallback(SearchAdapter searchAdapter) {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        Throwable t = (Throwable) obj;
        List<QueryHolder> empty = new ArrayList<>(0);
        return empty;
    }
}
