package unnamed;

import android.view.View;

import app.onboarding.OnboardingIntroViewController;

/**
 * The two buttons of the onboarding intro: code 0 is "choose interests", code 1 is "maybe later";
 * each tells the screen's listener, when one is set.
 */
public final class IntroClickListener implements View.OnClickListener {
    public final int code;
    public final OnboardingIntroViewController controller;

    public IntroClickListener(int code, OnboardingIntroViewController controller) {
        this.code = code;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        OnboardingIntroViewController.Listener listener = this.controller.listener;
        if (listener == null) {
            return;
        }
        if (this.code == 0) {
            listener.onChoosePressed();
        } else {
            listener.onMaybeLaterPressed();
        }
    }
}
