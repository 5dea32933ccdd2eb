/*
 * Forwards every text change from the search view straight to the view model's setSearchQuery, so
 * each keystroke updates the query.
 */
package app.oem.onboarding.decoration;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchQueryListener implements SearchView.Listener {
    public final OemOnboardingViewController controller;

    public SearchQueryListener(OemOnboardingViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onQueryTextChanged(String text) {
        OemOnboardingViewController.getViewModel(controller).setSearchQuery(text);
    }
}
