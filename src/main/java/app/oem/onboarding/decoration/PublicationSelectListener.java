/*
 * Connects publication cells to the onboarding view model. Thumbnails load through Glide bound to
 * the controller's activity, and selection checks and changes go to the view model, tagged with
 * whether the cell belongs to the search results.
 */
package app.oem.onboarding.decoration;

import android.app.Activity;
import android.graphics.Bitmap;

import app.catalog.Publication;
import app.notify.TitledItem;
import app.oem.onboarding.vm.OemOnboardingViewModelContract;
import app.onboarding.PublicationCellBinder;
import app.pdf.thumbnail.IssueRequest;
import app.pdf.thumbnail.glide.GlideRequests;

import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PublicationSelectListener implements PublicationCellBinder.Listener {
    public final OemOnboardingViewController controller;
    /**
     * Passed unchanged as the first argument of selectPublication on every selection.
     */
    public final boolean fromSearch;

    public PublicationSelectListener(OemOnboardingViewController controller, boolean fromSearch) {
        this.controller = controller;
        this.fromSearch = fromSearch;
    }

    @Override
    public void loadThumbnail(IssueRequest params, Function1<? super Bitmap, Unit> callback) {
        // When getActivity() yields null nothing is loaded and the callback is never invoked, so callers
        // must not wait on it.
        Activity it = controller.getActivity();
        if (it != null) {
            OemOnboardingViewModelContract viewModel = OemOnboardingViewController.getViewModel(controller);
            // Glide is bound to the activity, so these requests follow that activity's lifecycle.
            GlideRequests glideRequests = (GlideRequests) Glide.with(it);
            viewModel.loadThumbnail(glideRequests, params, callback);
        }
    }

    @Override
    public void onSelected(TitledItem publication) {
        // Both this method and isSelected cast the item to Publication, so the binder must hand
        // them only Publication items or a ClassCastException is thrown.
        OemOnboardingViewController.getViewModel(controller).selectPublication(fromSearch, (Publication) publication);
    }

    @Override
    public boolean isSelected(TitledItem publication) {
        return OemOnboardingViewController.getViewModel(controller).isPublicationSelected((Publication) publication);
    }
}
