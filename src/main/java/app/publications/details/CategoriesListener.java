package app.publications.details;

import app.catalog.Category;
import app.util2.AppUtils;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

/**
 * A tap on a category cell of the hub goes to the adapter's listener, with the category's own
 * filter when the cell carries none.
 */
public final class CategoriesListener implements CategoriesView.Listener {
    public final PublicationsAdapter adapter;

    public CategoriesListener(PublicationsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCategoryClick(Category category, NewspaperFilter filter) {
        PublicationsAdapter.Listener listener = adapter.getListener();
        if (listener != null) {
            listener.onSectionFilterChanged(category, filter != null ? filter
                    : AppUtils.createCategoryFilter(category, NewspaperFilter.Sort.Order));
        }
    }
}
