/*
 * Rx Function that hands each emitted List to LocalStoreDetailedList.applyList along with the
 * holder given at construction, then emits that same holder, so a stream of lists becomes a stream
 * of the updated holder. The input must be a List.
 */
package app.localstore.list;

import com.evsanor.pressreader.android.localstore.LocalStoreDetailedList;

import java.util.List;

import io.reactivex.functions.Function;

public final class ListResultMapper implements Function {
    private final LocalStoreDetailedList.ListHolder source;

    public ListResultMapper(LocalStoreDetailedList.ListHolder holder) {
        source = holder;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        final LocalStoreDetailedList.ListHolder app = this.source;
        LocalStoreDetailedList.applyList(app, (List) obj);
        return app;
    }
}
