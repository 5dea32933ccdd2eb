/*
 * Relays a category choice from a category adapter to the filter view's current listener, with the
 * category and filter unchanged. The listener is looked up on each click, so a click made while no
 * listener is set does nothing.
 */
package app.publications.details.observers;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.catalog.Category;
import app.publications.details.CategoryAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationsFilterCategoryListener implements CategoryAdapter.Listener {

    public final PublicationsFilterView view;

    public PublicationsFilterCategoryListener(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public void onCategoryClick(Category category, NewspaperFilter filter) {
        // A null category is rejected first; the check always throws on null, so the throw below
        // it is never reached.
        if (category == null) {
            Intrinsics.checkNotNullParameter(null, "category");
            throw null;
        }
        PublicationsFilterView.Listener listener = view.getListener();
        if (listener != null) {
            listener.onCategoryClick(category, filter);
        }
    }
}
