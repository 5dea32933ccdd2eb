/*
 * Clears the view model's loaded titles and categories, then rebuilds its sections.
 */
package app.oem.onboarding.vm;

public final class ResetRequestHandler extends RebuildHandler {
    public ResetRequestHandler(OemOnboardingViewModel viewModel) {
        super(viewModel, true);
    }
}
