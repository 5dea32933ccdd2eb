/*
 * Rebuilds the view model's sections, keeping loaded data, unless it was cleared.
 */
package app.oem.onboarding.vm;

public final class FilterLoadedCallback extends RebuildHandler {
    public FilterLoadedCallback(OemOnboardingViewModel viewModel) {
        super(viewModel, false);
    }
}
