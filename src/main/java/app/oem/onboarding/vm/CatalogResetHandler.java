/*
 * Clears the view model's loaded titles and categories, then rebuilds its sections.
 */
package app.oem.onboarding.vm;

public final class CatalogResetHandler extends RebuildHandler {
    public CatalogResetHandler(OemOnboardingViewModel viewModel) {
        super(viewModel, true);
    }
}
