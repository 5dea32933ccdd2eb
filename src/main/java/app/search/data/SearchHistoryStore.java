/*
 * Stores a search query's text in the full-text-search history table with the current time, then
 * hands the query to an optional listener. search is another entry to the same save, and clear
 * delegates to the database's clearHistory.
 */
package app.search.data;

import app.di.providers.PressApp;

public class SearchHistoryStore {
    public HistoryListener listener;

    public void saveHistory(SearchQuery query) {
        FullTextSearchDatabase fulltextdb = PressApp.instance.getFullTextSearchDatabase();
        String newSearch = query.getQuery();
        // Builds the statement by hand, with the query text passed through escapeSql and the time
        // in epoch milliseconds. REPLACE INTO is SQLite's insert-or-replace form.
        String sql = new StringBuilder("REPLACE INTO full_text_search_history(history_text, history_time) VALUES('")
                .append(fulltextdb.escapeSql(newSearch)).append("', ")
                .append(System.currentTimeMillis()).append(");").toString();
        try {
            fulltextdb.database.execSQL(sql);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The listener runs even if the insert threw, because the catch above only prints the
        // error. The boolean handle returns is ignored.
        if (listener != null) {
            listener.handle(query);
        }
    }

    /** Submits a query: it is stored in the history and handed to the listener. */
    public void search(SearchQuery query) {
        saveHistory(query);
    }

    /** Deletes every stored search from the local history. */
    public void clear() throws Exception {
        PressApp.instance.getFullTextSearchDatabase().clearHistory();
    }

    public interface HistoryListener {
        boolean handle(SearchQuery query);
    }
}
