/*
 * Rebuilds the view model's sections, keeping loaded data, unless it was cleared.
 */
package app.oem.onboarding.vm;

public final class ItemsUpdatedHandler extends RebuildHandler {
    public ItemsUpdatedHandler(OemOnboardingViewModel viewModel) {
        super(viewModel, false);
    }
}
