/*
 * A click listener that makes the dialog's host activity handle a back press, and does nothing
 * when the dialog has no activity.
 */
package app.banners.onboarding;

import android.app.Activity;
import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        Activity host = this.dialog.getActivity();
        if (host != null) {
            host.onBackPressed();
        }

    }

    public BackClickListener(OnBoardingFinishedDialog dialog) {
        this.dialog = dialog;
    }

    public final OnBoardingFinishedDialog dialog;
}
