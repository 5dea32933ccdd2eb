/*
 * Handles an onboarding re-enabled event. It resets the local preferences so that the splash and
 * the onboarding intro are shown again. It then sends the event's status to the server's
 * onboarding endpoint. The request is retried up to three times on error. Its success is delivered
 * on the main thread to OnboardingSyncConsumer, which notifies the view model.
 */
package app.main.startup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.notify.ServiceRegistry;
import app.article.util.UserPreferences;
import app.feed.net.RestRequest;
import onboarding.model.OnboardingStatus;
import app.settings.OnboardingReenabled;
import app.util.StringUtils;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class SubscriptionStatusHandler<T> implements Consumer<OnboardingReenabled> {
    public final MainStartupViewModel viewModel;

    public SubscriptionStatusHandler(MainStartupViewModel mainViewModel) {
        this.viewModel = mainViewModel;
    }

    @Override
    public final void accept(OnboardingReenabled reenabled) {
        OnboardingStatus status = OnboardingStatus.Companion.fromValue(reenabled.status);
        UserPreferences userSettings = this.viewModel.getUserSettings();
        if (userSettings != null) {
            StringUtils.putBoolean(userSettings.statePrefs, "show_onboarding_experiment_state", false);
            // With is_splash_passed false, the next onboarding check sends the splash to
            // Authorization whenever configuration requests authorization.
            userSettings.statePrefs.edit().putBoolean("is_splash_passed", false).apply();
            userSettings.setNeedShowOnboardingIntro(true);
        }
        Service defaultService = ServiceRegistry.getDefaultService();
        Service defaultService2 = defaultService == null ? ServiceRegistry.getDefaultService() : defaultService;
        JsonObject jsonObject = new JsonObject();
        // The server receives the numeric value of the status parsed from the event, not the enum
        // name.
        jsonObject.addProperty("status", Integer.valueOf(status.getValue()));
        RestRequest jsonRequestHelper = new RestRequest(defaultService2, "onboarding");
        jsonRequestHelper.setBody(jsonObject);
        Single<JsonElement> request = jsonRequestHelper.put().retry(3L);
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(new OnboardingSyncConsumer(this));
    }
}
