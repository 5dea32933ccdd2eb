/*
 * Zip combiner that stores the remote history in the shared holder, uses the cached list instead
 * when the remote one is null or empty, and returns that same holder.
 */
package app.search.data;

import java.util.List;

import io.reactivex.functions.BiFunction;

public class MergeHistoryFunction implements BiFunction {
    public final SearchAdapter.ResultsHolder holder;

    public MergeHistoryFunction(SearchAdapter adapter, SearchAdapter.ResultsHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object apply(Object obj1, Object obj2) throws Exception {
        List<QueryHolder> remote = (List<QueryHolder>) obj1;
        List<QueryHolder> cached  = (List<QueryHolder>) obj2;

        holder.value.history = remote;
        if (remote == null || remote.isEmpty()) {
            holder.value.history = cached;
        }
        return holder;
    }
}
