/*
 * When the user starts dragging the results, the search view's keyboard is hidden; the settling
 * and idle states do nothing.
 */
package app.publications.hub2;

import androidx.recyclerview.widget.RecyclerView;

/** Scrolling the results puts the keyboard away. */
public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsSearchViewController controller;

    public SearchScrollListener(PublicationsSearchViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // This fires once per drag start, and a null search view is skipped.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && controller.searchView != null) {
            controller.searchView.hideKeyboard();
        }
    }
}
