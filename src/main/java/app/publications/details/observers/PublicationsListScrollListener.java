/*
 * Sends every scroll callback from a recycler to the list view's static scroll handler, together
 * with that recycler. The deltas and the new state are ignored, so the handler runs on each scroll
 * step and again on each state change, for example when scrolling stops.
 */
package app.publications.details.observers;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationsListScrollListener extends RecyclerView.OnScrollListener {

    public final PublicationsListView view;

    public PublicationsListScrollListener(PublicationsListView view) {
        this.view = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A null recycler throws before the handler runs, and the throw after the check is never
        // reached.
        if (recyclerView == null) {
            Intrinsics.checkNotNullParameter(null, "recyclerView");
            throw null;
        }
        PublicationsListView.handleScroll(view, recyclerView);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (recyclerView == null) {
            Intrinsics.checkNotNullParameter(null, "recyclerView");
            throw null;
        }
        PublicationsListView.handleScroll(view, recyclerView);
    }
}
