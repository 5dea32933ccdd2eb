package app.library.downloaded.model;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class BaseUrlItemsCombiner<T1, T2, R> implements io.reactivex.functions.BiFunction {

    public static final BaseUrlItemsCombiner instance = new BaseUrlItemsCombiner<>();

    @Override
    public Object apply(final Object o, final Object o2) {
        final String baseUrl = (String) o;
        final List items = (List) o2;
        if (baseUrl == null) {
            Intrinsics.checkNotNullParameter(null, "baseUrl");
            throw null;
        }
        if (items == null) {
            Intrinsics.checkNotNullParameter(null, "items");
            throw null;
        }

        // The base URL goes first and the items second; DownloadedViewModel reads them back with getFirst
        // and getSecond.
        return new Pair<>(baseUrl, items);
    }
}
