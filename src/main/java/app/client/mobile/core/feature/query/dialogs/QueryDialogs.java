package app.client.mobile.core.feature.query.dialogs;

import io.reactivex.Completable;

/**
 * Lists in dialogs that can be filtered by a search query.
 */
public final class QueryDialogs {

    private QueryDialogs() {
    }

    /**
     * A list whose items can be loaded again for a search query.
     */
    public interface QueryProvider {
        /**
         * Loads the items matching the query, starting at the given offset.
         */
        Completable fetchPage(int offset, String query);
    }
}
