/*
 * Runs a search query picked from search history in the newspaper view's search article view and
 * shows the toolbars, both on the main thread.
 */
package app.core;

import com.evsanor.pressreader.android.NewspaperView;

import app.search.data.SearchHistoryStore;
import app.search.data.SearchQuery;
import app.util2.AppUtils;

/**
 * Runs a selected search query in the search article view and shows the toolbars.
 */
public class CommentSelectionListener implements SearchHistoryStore.HistoryListener {

    public final NewspaperView newspaperView;

    public CommentSelectionListener(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public boolean handle(final SearchQuery query) {
        // Returning false reports the query as not handled when there is no search view.
        if(newspaperView.searchArticleView == null)
            return false;

        // The work is posted, so true is returned before the search runs; the runnable reads
        // searchArticleView again when it executes.
        AppUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                newspaperView.searchArticleView.runSearch(query);
                newspaperView.setToolbarsVisible(true);
            }
        });

        return true;
    }

}
