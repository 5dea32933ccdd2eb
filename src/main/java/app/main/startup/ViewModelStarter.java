/*
 * An action that asks the view model to check onboarding status unless the activity is finishing.
 * MainStartupViewModel runs that check only once per instance.
 */
package app.main.startup;

import com.evsanor.pressreader.android.oem.Main;

import io.reactivex.functions.Action;

public final class ViewModelStarter implements Action {
    public final Main activity;

    public ViewModelStarter(Main main) {
        this.activity = main;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishing()) {
            MainViewModelContract viewModel = this.activity.viewModel;
            viewModel.checkOnboardingStatus();
        }
    }
}
