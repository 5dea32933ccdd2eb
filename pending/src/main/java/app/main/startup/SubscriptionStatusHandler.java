package app.main.startup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.notify.ServiceRegistry;
import app.client.mobile.android.core.configuration.UserSettings;
import app.client.mobile.android.core.net.JsonRequestHelper;
import onboarding.model.OnboardingStatus;
import app.settings.OnboardingReenabled;
import app.util.StringUtils;
import z0.b.Single;
import z0.b.c0.a.AndroidSchedulers;
import z0.b.e0.Consumer;

public final class SubscriptionStatusHandler<T> implements Consumer<OnboardingReenabled> {
    public final MainStartupViewModel viewModel;

    public SubscriptionStatusHandler(MainStartupViewModel mainViewModel) {
        this.viewModel = mainViewModel;
    }

    @Override
    public final void accept(OnboardingReenabled reenabled) {
        OnboardingStatus status = OnboardingStatus.Companion.fromValue(reenabled.status);
        UserSettings userSettings = this.viewModel.getUserSettings();
        // Local settings are reset only when available, but the server update below is sent either
        // way.
        if (userSettings != null) {
            StringUtils.putBooleanPref(userSettings.statePrefs, "show_onboarding_experiment_state", false);
            // With is_splash_passed cleared and the intro flag set, later onboarding checks no
            // longer treat the splash as passed.
            userSettings.statePrefs.edit().putBoolean("is_splash_passed", false).apply();
            userSettings.setNeedShowOnboardingIntro(true);
        }
        Service defaultService = ServiceRegistry.getDefaultService();
        Service defaultService2 = defaultService == null ? ServiceRegistry.getDefaultService() : defaultService;
        JsonObject jsonObject = new JsonObject();
        // The body carries the numeric value of the reenabled status, shaped as {"status": n}.
        jsonObject.addProperty("status", Integer.valueOf(status.getValue()));
        JsonRequestHelper jsonRequestHelper = new JsonRequestHelper(defaultService2, "onboarding");
        jsonRequestHelper.setBody(jsonObject);
        Single<JsonElement> request = jsonRequestHelper.put().a(3L);
        // Observed on the main thread, where OnboardingSyncConsumer updates actionRequests.
        request.a(AndroidSchedulers.mainThread()).e(new OnboardingSyncConsumer(this));
    }
}
