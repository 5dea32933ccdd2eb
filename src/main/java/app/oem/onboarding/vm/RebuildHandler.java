package app.oem.onboarding.vm;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A finished load or a catalog event that changes what the onboarding screen lists. A catalog
 * change (reload) first drops the titles loaded before; a finished load only builds the sections
 * again. Nothing happens once the view model is cleared.
 */
public class RebuildHandler implements Function1<Object, Unit>, Consumer<Object> {
    public final OemOnboardingViewModel viewModel;
    public final boolean reload;

    public RebuildHandler(OemOnboardingViewModel viewModel, boolean reload) {
        this.viewModel = viewModel;
        this.reload = reload;
    }

    @Override
    public Unit invoke(Object value) {
        if (!viewModel.isCleared) {
            if (reload) {
                viewModel.filteredNewspapers.clear();
                viewModel.categoriesRepository.clear();
                viewModel.subscribedNewspapers.clear();
            }
            viewModel.rebuildSections();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void accept(Object value) {
        invoke(value);
    }
}
