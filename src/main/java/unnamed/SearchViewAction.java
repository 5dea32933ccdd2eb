package unnamed;

import android.view.View;

import app.publications.hub2.PublicationsSearchViewController;

/**
 * The two buttons of the publications search field, told apart by action: 0 back (leaves the
 * search screen), 1 close (clears the text and searches again).
 */
public final class SearchViewAction implements View.OnClickListener {
    public final int action;
    public final PublicationsSearchViewController controller;

    public SearchViewAction(int action, PublicationsSearchViewController controller) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            controller.getRouter().handleBack();
        } else if (controller.searchView != null) {
            controller.searchView.setText("");
            controller.viewModel.onQueryChanged("");
        }
    }
}
