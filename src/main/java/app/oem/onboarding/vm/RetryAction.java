package app.oem.onboarding.vm;

import app.catalog.Publication;

/** Sends the failed add or removal of a title again (the error dialog's retry button). */
public final class RetryAction implements Runnable {
    public final OemOnboardingViewModel viewModel;
    public final boolean inSearch;
    public final Publication newspaper;

    public RetryAction(OemOnboardingViewModel viewModel, boolean inSearch, Publication newspaper) {
        this.viewModel = viewModel;
        this.inSearch = inSearch;
        this.newspaper = newspaper;
    }

    @Override
    public void run() {
        viewModel.onNewspaperClicked(inSearch, newspaper);
    }
}
