/*
 * Forwards onboarding button clicks from OemOnboardingViewController to its presenter: kind 0 goes
 * to onBackClicked, 1 to onContinueClicked and 2 to onSkipClicked.
 */
package unnamed;

import android.view.View;

import app.oem.onboarding.decoration.OemOnboardingViewController;

public final class PresenterClickListener implements View.OnClickListener {
    /**
     * Any value outside 0 to 2 throws a NullPointerException.
     */
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                // The presenter is looked up through the controller on each click, not stored in
                // this listener.
                OemOnboardingViewController.getPresenter((OemOnboardingViewController) this.target).onContinueClicked();
            } else if (i == 2) {
                OemOnboardingViewController.getPresenter((OemOnboardingViewController) this.target).onSkipClicked();
            } else {
                throw null;
            }
        } else {
            OemOnboardingViewController.getPresenter((OemOnboardingViewController) this.target).onBackClicked();
        }
    }

    public PresenterClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
