/*
 * Closes the soft keyboard of the controller's search view when the result list scrolls vertically
 * while the screen is PublicationsSearch.
 */
package app.oem.onboarding.decoration;

import androidx.recyclerview.widget.RecyclerView;

import app.oem.onboarding.vm.OemOnboardingViewModelContract.Screen;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final OemOnboardingViewController controller;

    public SearchScrollListener(OemOnboardingViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Horizontal-only scrolls and zero-movement callbacks (dy of 0) are ignored, as are any
        // other screen and a null screen value.
        if (dy != 0 && ((Screen) OemOnboardingViewController.getViewModel(controller).getScreen().getValue()) == Screen.PublicationsSearch) {
            SearchView searchView = controller.searchView;
            if (searchView != null) {
                searchView.closeKeyboard();
            }
        }
    }
}
