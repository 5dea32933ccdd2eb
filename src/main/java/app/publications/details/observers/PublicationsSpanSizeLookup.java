/*
 * Decides how many grid columns each position spans in the details view by asking the adapter
 * currently attached to the items recycler for that position's view type. A full-width item gets
 * the whole spanCount and every other item gets one span. The adapter is read again on every call,
 * so swapping adapters changes the result right away.
 */
package app.publications.details.observers;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import app.publications.details.PublicationDetailsGridPagedAdapter;

public final class PublicationsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final PublicationDetailsView view;
    public final int spanCount;

    public PublicationsSpanSizeLookup(PublicationDetailsView view, int spanCount) {
        this.view = view;
        this.spanCount = spanCount;
    }

    // View types 14 and 15, and 16 in the grid adapter, take the whole row
    @Override
    public int getSpanSize(int position) {
        boolean z = false;
        RecyclerView recycler = PublicationDetailsView.getItemsRecycler(view);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // With no adapter attached the type is null and the position gets one span. For example,
        // with spanCount 3, type 15 returns 3, and type 16 returns 3 only when the grid paged
        // adapter is attached, otherwise 1.
        Integer valueOf = adapter != null ? Integer.valueOf(adapter.getItemViewType(position)) : null;
        boolean z2 = (valueOf != null && valueOf.intValue() == 14) || (valueOf != null && valueOf.intValue() == 15);
        if ((adapter instanceof PublicationDetailsGridPagedAdapter) && valueOf != null && valueOf.intValue() == 16) {
            z = true;
        }
        return (z2 || z) ? spanCount : 1;
    }
}
