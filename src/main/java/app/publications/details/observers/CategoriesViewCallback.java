/*
 * Relays a category tap from a category adapter to the listener currently set on a categories
 * view, passing the category and filter through unchanged. The listener is fetched on every click,
 * so one set after this callback was created still gets events, and a click with no listener set
 * does nothing.
 */
package app.publications.details.observers;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

import app.catalog.Category;
import app.publications.details.CategoryAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class CategoriesViewCallback implements CategoryAdapter.Listener {

    public final CategoriesView view;

    public CategoriesViewCallback(CategoriesView view) {
        this.view = view;
    }

    @Override
    public void onCategoryClick(Category category, NewspaperFilter filter) {
        // A null category is rejected before anything is forwarded; the check always throws on
        // null, so the throw after it is never reached.
        if (category == null) {
            Intrinsics.checkNotNullParameter(null, "category");
            throw null;
        }
        CategoriesView.Listener listener = view.getListener();
        if (listener != null) {
            listener.onCategoryClick(category, filter);
        }
    }
}
