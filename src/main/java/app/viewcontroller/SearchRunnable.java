/*
 * Runs a query in an article view and then refreshes the views of the library controller reached
 * through the SearchListener, in that order.
 */
package app.viewcontroller;

import app.reader.article.ArticleView;
import app.search.data.SearchQuery;

public final class SearchRunnable implements Runnable {

    public final ArticleView articleView;
    public final SearchQuery query;
    public final SearchListener searchListener;

    @Override
    public final void run() {
        this.articleView.runSearch(this.query);
        this.searchListener.controller.refreshViews();
    }

    public SearchRunnable(ArticleView articleView, SearchListener searchListener, SearchQuery query) {
        this.articleView = articleView;
        this.searchListener = searchListener;
        this.query = query;
    }
}
