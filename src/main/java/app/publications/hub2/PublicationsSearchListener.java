/*
 * Sends both search-field events to one view model call, so a submitted search and each typed
 * change are treated alike.
 */
package app.publications.hub2;

import com.evsanor.pressreader.android.publications.view.SearchView;

/** The search field's text goes to the search screen's view model. */
public final class PublicationsSearchListener implements SearchView.Listener {
    public final PublicationsSearchViewController controller;

    public PublicationsSearchListener(PublicationsSearchViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onSearch(String text) {
        // The controller's view model is read on each call, so it must exist by then.
        controller.viewModel.onQueryChanged(text);
    }

    @Override
    public void onQueryChanged(String query) {
        controller.viewModel.onQueryChanged(query);
    }
}
