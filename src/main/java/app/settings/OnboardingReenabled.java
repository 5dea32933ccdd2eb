package app.settings;

/**
 * Posted when onboarding is switched on again (the debug settings do it): status is the
 * onboarding status value to report to the server.
 */
public class OnboardingReenabled {
    public final int status;

    public OnboardingReenabled(int status) {
        this.status = status;
    }
}
