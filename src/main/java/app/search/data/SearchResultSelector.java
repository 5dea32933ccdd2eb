/*
 * Receives searches raised through the ArticleListener callback, such as from the advanced search
 * dialog. It hands each SearchQuery unchanged to the SearchView's controller, read at call time.
 */
package app.search.data;

import com.evsanor.pressreader.android.search.SearchView;

import app.reader.article.ArticleListener;

public class SearchResultSelector extends ArticleListener {
    public final SearchView searchView;

    public SearchResultSelector(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onSearch(SearchQuery searchQuery) {
        this.searchView.getController().search(searchQuery);
    }
}
