/*
 * Rebuilds the view model's sections, keeping loaded data, unless it was cleared.
 */
package app.oem.onboarding.vm;

public final class ServicesLoadedCallback extends RebuildHandler {
    public ServicesLoadedCallback(OemOnboardingViewModel viewModel) {
        super(viewModel, false);
    }
}
