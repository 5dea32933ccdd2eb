package app.library.downloaded.model;

import java.util.List;

import n0.j;
import n0.w.c.i_2;

public final class BaseUrlItemsCombiner<T1, T2, R> implements z0.b.e0.c {

    public static final BaseUrlItemsCombiner instance = new BaseUrlItemsCombiner<>();

    @Override
    public Object apply(final Object o, final Object o2) {
        final String baseUrl = (String) o;
        final List items = (List) o2;
        if (baseUrl == null) {
            i_2.a("baseUrl");
            throw null;
        }
        if (items == null) {
            i_2.a("items");
            throw null;
        }

        // The base URL goes first and the items second; DownloadedViewModel reads them back as f
        // and g.
        return new j<>(baseUrl, items);
    }
}
