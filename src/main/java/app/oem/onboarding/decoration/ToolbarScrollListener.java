/*
 * Recomputes the toolbar scroll progress from the grid's top-cell overlap with the toolbar on
 * every scroll, but only while the screen is Publications.
 */
package app.oem.onboarding.decoration;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.article.util.ArticleUtils;
import app.oem.onboarding.vm.OemOnboardingViewModelContract.Screen;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {

    public final OemOnboardingViewController controller;
    public final Toolbar toolbar;

    public ToolbarScrollListener(OemOnboardingViewController controller, Toolbar toolbar) {
        this.controller = controller;
        this.toolbar = toolbar;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Limiting this to Publications keeps grid scrolls from overwriting the fixed progress of
        // 1.0 that SearchVisibilityObserver sets for search. The toolbar height is read on each
        // call and not cached.
        if (((Screen) OemOnboardingViewController.getViewModel(controller).getScreen().getValue()) == Screen.Publications) {
            OemOnboardingViewController oemOnboardingViewController = controller;
            oemOnboardingViewController.applyScrollProgress(ArticleUtils.getTopCellToolbarOverlap(recyclerView, toolbar.getHeight()));
        }
    }
}
