package app.search.data;

import java.util.ArrayList;
import java.util.List;

import z0.b.e0.h;

public class HistoryErrorFallback implements h {
    public HistoryErrorFallback(SearchAdapter searchAdapter) {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        Throwable t = (Throwable) obj;
        List<QueryHolder> empty = new ArrayList<>(0);
        return empty;
    }
}
