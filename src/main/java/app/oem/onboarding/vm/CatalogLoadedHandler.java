/*
 * Clears the view model's loaded titles and categories, then rebuilds its sections.
 */
package app.oem.onboarding.vm;

public final class CatalogLoadedHandler extends RebuildHandler {
    public CatalogLoadedHandler(OemOnboardingViewModel viewModel) {
        super(viewModel, true);
    }
}
