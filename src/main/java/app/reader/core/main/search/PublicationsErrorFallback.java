package app.reader.core.main.search;

import java.util.ArrayList;
import java.util.List;

import app.catalog.Publication;
import app.search.data.SearchAdapter;
import io.reactivex.functions.Function;

/**
 * A failed publications request gives an empty list, so the other suggestion sections still show.
 */
public final class PublicationsErrorFallback implements Function<Throwable, List<Publication>> {
    public PublicationsErrorFallback(SearchAdapter adapter) {
    }

    @Override
    public List<Publication> apply(Throwable error) {
        return new ArrayList<>(0);
    }
}
