/*
 * Passes each non-null continue state from the view model to the controller's
 * updateContinueButton; a null value leaves the button as it is.
 */
package app.oem.onboarding.decoration;

import androidx.lifecycle.Observer;

import app.oem.onboarding.vm.OemOnboardingViewModelContract.ContinueState;

public final class StateObserver<T> implements Observer<ContinueState> {
    public final OemOnboardingViewController controller;

    public StateObserver(OemOnboardingViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(ContinueState state) {
        if (state != null) {
            controller.updateContinueButton(state);
        }
    }
}
