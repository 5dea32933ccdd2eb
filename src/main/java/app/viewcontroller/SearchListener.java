/*
 * Handles search history queries for the library screen: when the controller has an article view,
 * it schedules a SearchRunnable on the activity's UI thread and reports the query as handled;
 * otherwise it returns false. Without an activity it still returns true but runs nothing.
 */
package app.viewcontroller;

import android.app.Activity;

import com.evsanor.pressreader.android.viewcontroller.MyLibraryViewController;

import app.reader.article.ArticleView;
import app.search.data.SearchHistoryStore;
import app.search.data.SearchQuery;

public final class SearchListener implements SearchHistoryStore.HistoryListener {
    public final MyLibraryViewController controller;

    @Override
    public final boolean handle(final SearchQuery query) {
        MyLibraryViewController libraryController = this.controller;
        ArticleView articleView = libraryController.articleView;
        if (articleView != null) {
            final Activity activity = libraryController.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new SearchRunnable(articleView, this, query));
            }
            return true;
        }
        return false;
    }

    public SearchListener(final MyLibraryViewController controller) {
        super();
        this.controller = controller;
    }
}
