/*
 * Switches the onboarding layout between the publications grid and the search grid whenever the
 * screen value changes. It first notifies the controller, then opens or closes the search view,
 * sets the toolbar scroll progress, and finally swaps the visibility of the two grids. Nothing
 * happens until gridView exists.
 */
package app.oem.onboarding.decoration;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.article.util.ArticleUtils;
import app.oem.onboarding.vm.OemOnboardingViewModelContract.Screen;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchVisibilityObserver<T> implements Observer<Screen> {
    public final OemOnboardingViewController controller;

    public SearchVisibilityObserver(OemOnboardingViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(Screen screen) {
        OemOnboardingViewController oemOnboardingViewController = controller;
        RecyclerView recyclerView = oemOnboardingViewController.gridView;
        if (recyclerView != null) {
            float scrollProgress;
            oemOnboardingViewController.onScreenChanged();
            // The mode comes from controller.isPublicationsSearch() rather than from the screen
            // argument, and this one flag drives every step below.
            boolean isPublicationsSearch = controller.isPublicationsSearch();
            if (isPublicationsSearch) {
                SearchView searchView = controller.searchView;
                if (searchView != null) {
                    searchView.open();
                }
            } else {
                SearchView searchView = controller.searchView;
                if (searchView != null) {
                    searchView.close();
                }
            }
            // Search mode fixes the progress at 1.0. Otherwise the progress is the top cell's
            // overlap with the toolbar, which must exist by then or a NullPointerException is
            // thrown.
            if (isPublicationsSearch) {
                scrollProgress = 1.0f;
            } else {
                Toolbar toolbar = controller.toolbar;
                if (toolbar != null) {
                    scrollProgress = ArticleUtils.getTopCellToolbarOverlap(recyclerView, toolbar.getHeight());
                } else {
                    throw new NullPointerException();
                }
            }
            controller.applyScrollProgress(scrollProgress);
            // INVISIBLE rather than GONE keeps the hidden grid laid out and taking up its space.
            recyclerView.setVisibility(isPublicationsSearch ? View.INVISIBLE : View.VISIBLE);
            ViewGroup viewGroup = controller.searchGridView;
            if (viewGroup != null) {
                viewGroup.setVisibility(isPublicationsSearch ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
