package app.main.startup;

import androidx.lifecycle.LiveData;

/**
 * What Main sees of its view model (MainStartupViewModel): the splash state and the action requests
 * that it observes, and the user's answers that it passes back.
 */
public interface MainViewModelContract {

    LiveData<SplashState> getSplashState();

    LiveData<ActionRequest> getActionRequest();

    void openHome();

    void onSkipSignUp();

    void onUserSignedUp();

    void onUserSkippedSigningUp();

    void onSplashContinue();

    void onSignInPressed();

    void onTryForFreePressed();

    void onOnboardingIntroCompleted(boolean cancelled);

    void onOnboardingFinished(boolean skipped, String destination);

    void reloadOnboardingStatus();

    void checkOnboardingStatus();

    /**
     * Loading shows the splash's progress, Authorization brings the splash back for a required
     * sign-in, Closed ends the splash.
     */
    enum SplashState {
        Loading, Closed, Authorization
    }

    /**
     * One request to the activity; consumed is set once it is handled, so a LiveData replay of the
     * same request is ignored.
     */
    abstract class ActionRequest {
        public boolean consumed;

        /**
         * Opens onboarding; its result names the screen to go to next.
         */
        public static final class OpenDestination extends ActionRequest {
            public final String destinationScreen;

            public OpenDestination(String destinationScreen) {
                this.destinationScreen = destinationScreen;
            }
        }

        public static final class SignUp extends ActionRequest {
            public final boolean showSkipButton;

            public SignUp(boolean showSkipButton) {
                this.showSkipButton = showSkipButton;
            }
        }

        public static final class SignIn extends ActionRequest {
        }

        public static final class ShowSubscribe extends ActionRequest {
        }

        public static final class OpenOnboardingIntro extends ActionRequest {
        }

        public static final class OpenTrialScreen extends ActionRequest {
            public final boolean isTrialExpired;
            public final long daysLeft;
            public final boolean skipTrialScreen;

            public OpenTrialScreen(boolean isTrialExpired, long daysLeft, boolean skipTrialScreen) {
                this.isTrialExpired = isTrialExpired;
                this.daysLeft = daysLeft;
                this.skipTrialScreen = skipTrialScreen;
            }
        }

        public static final class OnboardingSynced extends ActionRequest {
        }
    }
}
