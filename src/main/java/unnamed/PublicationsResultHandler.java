/*
 * Observes Resource updates and passes each non-null one to
 * OemOnboardingViewController.handleSearchState with a screen tag. Kind 0 tags it Publications and
 * kind 1 tags it PublicationsSearch.
 */
package unnamed;

import app.notify.Resource;
import app.oem.onboarding.decoration.OemOnboardingViewController;
import app.oem.onboarding.vm.OemOnboardingViewModelContract.Screen;

public final class PublicationsResultHandler<T> implements androidx.lifecycle.Observer {
    /**
     * 0 for the publications list and 1 for publications search; any other value throws a
     * NullPointerException on every update.
     */
    public final int kind;
    public final Object target;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object t) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            Resource resource = (Resource) t;
            // Null updates are ignored.
            if (resource != null) {
                OemOnboardingViewController.handleSearchState((OemOnboardingViewController) this.target, resource, Screen.PublicationsSearch);
                return;
            }
            return;
        }
        Resource resource = (Resource) t;
        if (resource != null) {
            ((OemOnboardingViewController) this.target).prepareForResults();
            // Only kind 0 calls prepareForResults, and it runs before the state is handled.
            OemOnboardingViewController.handleSearchState((OemOnboardingViewController) this.target, resource, Screen.Publications);
        }
    }

    public PublicationsResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
