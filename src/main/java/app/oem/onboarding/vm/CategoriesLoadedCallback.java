/*
 * Rebuilds the view model's sections, keeping loaded data, unless it was cleared.
 */
package app.oem.onboarding.vm;

public final class CategoriesLoadedCallback extends RebuildHandler {
    public CategoriesLoadedCallback(OemOnboardingViewModel viewModel) {
        super(viewModel, false);
    }
}
