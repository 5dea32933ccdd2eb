/*
 * Handles clicks for OnboardingIntroViewController. For kind 0, the controller's listener takes
 * the choose action when one is set; otherwise the onboarding flow is shown on the dialog router
 * with this controller as its target. Kind 1 resets the onboarding flag and reports result 0 to
 * the controller, but only when OnboardingStatusController has an instance.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import app.di.providers.PressApp;
import app.onboarding.OnboardingIntroViewController;
import onboarding.model.OnboardingStatusController;

public final class ServiceClickListener implements View.OnClickListener {
    /**
     * 0 for choose and 1 for reset; any other value throws a NullPointerException.
     */
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                OnboardingIntroViewController onboardingIntroViewController = (OnboardingIntroViewController) this.target;
                if (onboardingIntroViewController == null) {
                    throw null;
                } else if (OnboardingStatusController.Companion.getInstance() != null) {
                    PressApp pressApp = PressApp.instance;
                    // The flag is reset before handleResult(0) runs.
                    pressApp.onboardingSettings.resetOnboardingFlag();
                    onboardingIntroViewController.handleResult(0);
                } else {
                    throw null;
                }
            } else {
                throw null;
            }
        } else {
            OnboardingIntroViewController onboardingIntroViewController = (OnboardingIntroViewController) this.target;
            OnboardingIntroViewController.Listener listener = onboardingIntroViewController.listener;
            // A listener takes priority, and the return skips the onboarding push.
            if (listener != null) {
                listener.onChoosePressed();
                return;
            }
            PressApp pressApp = PressApp.instance;
            // setTargetController links the shown onboarding controller back to this one.
            pressApp.appSettings.showOnboarding(onboardingIntroViewController.getDialogRouter(), new Bundle(), -1).setTargetController(onboardingIntroViewController);
        }
    }

    public ServiceClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
