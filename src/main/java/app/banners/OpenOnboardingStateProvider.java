package app.banners;

import app.article.util.UserPreferences;
import app.di.providers.PressApp;
import app.notify.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The publications hub's reopen-onboarding banner presenter: switched on with the configuration's
 * onboarding, and shown to a user who has not passed the onboarding once the banner rotation has
 * reached its start date ("start_show_try_onboarding_banner_date", see
 * DeviceIdentity.updateBannerRotation).
 */
public final class OpenOnboardingStateProvider implements OpenOnboardingBannerPresenter {

    @Override
    public boolean isEnabled() {
        return PressApp.instance.getAppConfiguration().onboarding.enabled;
    }

    /** Read from the stored state, so it is always loaded. */
    @Override
    public Resource<? extends TrialFlag> getValue() {
        UserPreferences prefs = PressApp.instance.getUserSettings();
        long startDate = prefs.statePrefs.getLong("start_show_try_onboarding_banner_date", 0L);
        boolean show = !prefs.isOnboardingPassed() && startDate != 0L && System.currentTimeMillis() >= startDate;
        return new Resource.Loaded<>(new ConstantTrialFlag(show), false);
    }

    /** The value never waits for anything, so onChanged runs at once. */
    @Override
    public void observeValue(Function0<Unit> onChanged) {
        onChanged.invoke();
    }
}
