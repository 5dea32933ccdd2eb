/*
 * Zip combiner that puts the remote recommendations into the shared holder, using the cached list
 * when the remote one is null or empty. For example, an empty remote list and two cached items
 * store the two cached items.
 */
package app.search.data;

import app.feed.net.TextItem;

import java.util.List;

import io.reactivex.functions.BiFunction;

public class MergeRecommendationsFunction implements BiFunction {
    public final SearchAdapter.ResultsHolder holder;

    public MergeRecommendationsFunction(SearchAdapter adapter, SearchAdapter.ResultsHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object apply(Object obj1, Object obj2) throws Exception {
        List<TextItem> remote = (List<TextItem>) obj1;
        List<TextItem> cached  = (List<TextItem>) obj2;

        holder.value.recommendations = remote;
        if (remote == null || remote.isEmpty()) {
            holder.value.recommendations = cached;
        }
        return holder;
    }
}
