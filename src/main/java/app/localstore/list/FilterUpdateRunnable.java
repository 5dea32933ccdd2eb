/*
 * Brings the filter panel in line with the category list after a reload. It picks the panel
 * switcher's child based on whether the list is empty, and when the results child is shown it
 * passes a search query to the results adapter. The query is the filter title, or if that is
 * empty, the title of the last detailed list in the activity's view flipper. Nothing happens
 * unless ArticleUtils.isNormalOrLarger() returns true.
 */
package app.localstore.list;

import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.localstore.FilterPanelController;
import com.evsanor.pressreader.android.localstore.LocalStoreDetailedList;

import app.article.util.ArticleUtils;
import app.search.data.SearchAdapter.ResultsHolder;
import app.util.StringUtils;

import java.util.ArrayList;

import io.reactivex.Single;

public class FilterUpdateRunnable implements Runnable {
    public final LocalStoreDetailedList.CategoryMenu.CategoriesAdapter listener;

    public FilterUpdateRunnable(LocalStoreDetailedList.CategoryMenu.CategoriesAdapter listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        if(ArticleUtils.isNormalOrLarger()) {
            // Collects the titles of every LocalStoreDetailedList in the flipper, in child order.
            // Only the last title is used, as the fallback query.
            ArrayList<String> filters = new ArrayList();
            for(int j = 0; j < listener.parent.owner.getActivityViewFlipper().getChildCount(); j++) {
                View view = listener.parent.owner.getActivityViewFlipper().getChildAt(j);
                if(view instanceof LocalStoreDetailedList)
                    filters.add(((LocalStoreDetailedList) view).getTitle());
            }
    
            LocalStoreDetailedList.CategoryMenu.CategoriesAdapter host = listener;
            FilterPanelController filterPanel = host.parent.owner.filterPanel;
            // Shows child 1 (results) when the list has no items and child 0 otherwise; for
            // example, zero items gives 1.
            int i = host.getItemCount() <= 0 ? 1 : 0;
            NewspaperFilter filter = listener.filter;
            if(i != filterPanel.panelView.getSwitcher().getDisplayedChild())
                filterPanel.panelView.getSwitcher().setDisplayedChild(i);
            if (i == 1) {
                SearchResultsAdapter adapter = (SearchResultsAdapter)filterPanel.panelView.getListLayout2().getAdapter();
                if (adapter != null) {
                    // Cancels any pending result subscription before a new query can start.
                    adapter.disposables.clear();
                    String title = filter.title;
                    String query = "";
                    // Without a filter title, fall back to the title of the last detailed list
                    if (TextUtils.isEmpty(title)) {
                        int itemCount = filters.size() - 1;
                        if (itemCount >= 0)
                            query = StringUtils.startBuilder(query, " ").append(filters.get(itemCount)).toString();
                    } else
                        query = title;
                    // If the query has not changed, nothing is reloaded, so repeated runs with the
                    // same title do nothing.
                    if (!query.equals(adapter.query)) {
                        adapter.query = query;
                        adapter.disposables.add(Single.just(new ResultsHolder()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> adapter.loadResults(result), error -> adapter.onError(error)));
                    }
                }
            }
        }
    }
}
