/*
 * Rebuilds the view model's sections, keeping loaded data, unless it was cleared.
 */
package app.oem.onboarding.vm;

public final class SubscribedLoadedCallback extends RebuildHandler {
    public SubscribedLoadedCallback(OemOnboardingViewModel viewModel) {
        super(viewModel, false);
    }
}
