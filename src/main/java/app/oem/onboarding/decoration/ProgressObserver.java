package app.oem.onboarding.decoration;

import androidx.lifecycle.Observer;

import app.notify.ErrorEvent;
import app.util2.AppUtils;

public final class ProgressObserver<T> implements Observer<ErrorEvent> {
    public final OemOnboardingViewController controller;

    public ProgressObserver(OemOnboardingViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(ErrorEvent it) {
        // Null events are ignored; any other event opens an error dialog with controller.getActivity() as its host.
        if (it != null) {
            AppUtils.showDialog(it, controller.getActivity());
        }
    }
}
