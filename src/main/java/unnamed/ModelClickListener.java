/*
 * Handles clicks for OemHomeController: kind 0 reloads the home view model and kind 1 pops the
 * current controller off the controller's router.
 */
package unnamed;

import android.view.View;

import app.oem.home.ui.OemHomeController;
import app.oem.home.vm.HomeViewModel;

public final class ModelClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1 throws a NullPointerException.
     */
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((OemHomeController) this.target).getRouter().popCurrentController();
            } else {
                throw null;
            }
        } else {
            // The view model must already be set; while it is null a kind 0 click throws a
            // NullPointerException instead of reloading.
            HomeViewModel homeViewModel = ((OemHomeController) this.target).viewModel;
            if (homeViewModel != null) {
                homeViewModel.reload();
            } else {
                throw null;
            }
        }
    }

    public ModelClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
