package app.main.startup;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.events.EventBus;
import app.notify.ServiceRegistry;
import app.notify.SubscriptionState;
import app.notify.events.ResetRequest;
import app.article.util.AccountState;
import app.article.util.DeviceIdentity;
import app.article.util.UserPreferences;
import app.subscription.flow.BundleRef;
import app.feed.net.RestRequest;
import app.di.providers.PressApp;
import onboarding.model.OnboardingStatus;
import onboarding.model.OnboardingStatusController;
import app.settings.OnboardingReenabled;
import app.util.StringUtils;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

@Metadata(bv = {1, 0, 3}, d1 = "\0r\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u000e\n\u0002\b\u0012\u0018\u00002\u00020\u00012\u00020\u0002B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\u0014\u001a\u00020\u000e2\u0006\u0010\u0015\u001a\u00020\u0016H\u0002J\u0010\u0010\u0017\u001a\n \u0019*\u0004\u0018\u00010\u00180\u0018H\u0002J\u0010\u0010\u001a\u001a\n \u0019*\u0004\u0018\u00010\u001b0\u001bH\u0002J\b\u0010\u001c\u001a\u00020\u001dH\u0002J\b\u0010\u001e\u001a\u00020\u000eH\u0002J\b\u0010\u001f\u001a\u00020\u000eH\u0002J\b\u0010 \u001a\u00020\u000eH\u0002J+\u0010!\u001a\u00020\u001d2!\u0010\"\u001a\u001d\u0012\u0013\u0012\u00110$\u00a2\u0006\f\b%\u0012\b\b&\u0012\u0004\b\b(\u0015\u0012\u0004\u0012\u00020\u001d0#H\u0002J\b\u0010'\u001a\u00020\u001dH\u0002J\b\u0010(\u001a\u00020\u001dH\u0014J\b\u0010)\u001a\u00020\u001dH\u0016J\b\u0010*\u001a\u00020\u001dH\u0016J\u001a\u0010+\u001a\u00020\u001d2\u0006\u0010,\u001a\u00020\u000e2\b\u0010-\u001a\u0004\u0018\u00010.H\u0016J\b\u0010/\u001a\u00020\u001dH\u0016J\u0010\u00100\u001a\u00020\u001d2\u0006\u0010,\u001a\u00020\u000eH\u0016J\b\u00101\u001a\u00020\u001dH\u0016J\b\u00102\u001a\u00020\u001dH\u0016J\b\u00103\u001a\u00020\u001dH\u0016J\b\u00104\u001a\u00020\u001dH\u0016J\b\u00105\u001a\u00020\u001dH\u0016J\b\u00106\u001a\u00020\u001dH\u0016J\u0010\u00107\u001a\u00020\u001d2\u0006\u0010-\u001a\u00020.H\u0002J\b\u00108\u001a\u00020\u001dH\u0002J\b\u00109\u001a\u00020\u001dH\u0002J\b\u0010:\u001a\u00020\u001dH\u0002J\u0012\u0010;\u001a\u00020\u001d2\b\u0010<\u001a\u0004\u0018\u00010\u0010H\u0002J\b\u0010=\u001a\u00020\u001dH\u0002J\b\u0010>\u001a\u00020\u001dH\u0002J\b\u0010?\u001a\u00020\u001dH\u0002R\u001a\u0010\b\u001a\b\u0012\u0004\u0012\u00020\n0\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00100\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\fR\u000e\u0010\u0012\u001a\u00020\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006@", d2 = {"Lcom/evsanor/pressreader/android/oem/MainViewModel;",
        "Landroidx/lifecycle/AndroidViewModel;", "Lcom/evsanor/pressreader/android/oem/MainViewModelContract;",
        "application", "Landroid/app/Application;", "intent", "Landroid/content/Intent;",
        "(Landroid/app/Application;Landroid/content/Intent;)V", "actionRequest", "Landroidx/lifecycle/MutableLiveData;",
        "Lcom/evsanor/pressreader/android/oem/MainViewModelContract$ActionRequest;", "getActionRequest",
        "()Landroidx/lifecycle/MutableLiveData;", "isContentLoaded", "", "splashState",
        "Lcom/evsanor/pressreader/android/oem/MainViewModelContract$SplashState;", "getSplashState",
        "subscriptions", "Lio/reactivex/disposables/CompositeDisposable;", "canTrialBeSkipped", "status",
        "Lcom/evsanor/pressreader/android/core/UserSubscriptionStatus;", "getAppConfiguration",
        "Lcom/evsanor/pressreader/android/core/configuration/AppConfiguration;", "kotlin.jvm.PlatformType",
        "getUserSettings", "Lcom/evsanor/pressreader/android/core/configuration/UserSettings;", "hideSplash",
        "", "isForcedToRegister", "isMandatoryAuthorization", "isRegistered", "loadOnboardingStatus", "completion",
        "Lkotlin/Function1;", "Lcom/evsanor/pressreader/android/onboarding/model/OnboardingStatus;",
        "Lkotlin/ParameterName;", "name", "markSplashPassed", "onCleared", "onContentLoaded",
        "onExpiredTrialSubscribePressed", "onOnboardingFinished", "isSkipped", "destination", "",
        "onOnboardingIntroChoosePressed", "onOnboardingIntroCompleted", "onSignInPressed", "onTrialCancelled",
        "onTryForFreePressed", "onUserAuthorized", "onUserSignedUp", "onUserSkippedSigningUp", "openOnboarding",
        "openOnboardingIntro", "openSignUp", "openTrialScreen", "setSplashStateIfNotClosed", "state", "showSplashLogin",
        "subscribeOnOnboardingReenabled", "subscribeOnSignOut", "sdk_oem_release"}, k = 1, mv = {1, 1, 16})
public final class MainStartupViewModel extends AndroidViewModel implements MainViewModelContract {
    public final MutableLiveData<ActionRequest> actionRequests;
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public boolean isContentLoaded;
    public final MutableLiveData<SplashState> screenState;

    public MainStartupViewModel(Application application, Intent intent) {
        super(application);
        this.screenState = new MutableLiveData<>();
        this.actionRequests = new MutableLiveData<>();
        this.screenState.setValue(SplashState.Loading);
        this.subscriptions.add(EventBus.instance.observe(ResetRequest.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new AuthorizationEventHandler<>(this)));
        this.subscriptions.add(EventBus.instance.observe(OnboardingReenabled.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriptionStatusHandler<>(this)));
    }

    @Override
    public LiveData getSplashState() {
        return this.screenState;
    }

    @Override
    public LiveData getActionRequest() {
        return this.actionRequests;
    }

    @Override
    public void openHome() {
        this.actionRequests.setValue(new ActionRequest.OpenDestination("DESTINATION_SCREEN_HOME"));
    }

    public final void finishSplash() {
        markSplashPassed();
        SplashState state = SplashState.Closed;
        if (this.screenState.getValue() != SplashState.Closed) {
            this.screenState.setValue(state);
        }
    }

    public final void markSplashPassed() {
        UserPreferences userSettings = getUserSettings();
        StringUtils.putBoolean(userSettings.statePrefs, "is_splash_passed", true);
    }

    public final boolean isAuthorized() {
        Service defaultService = ServiceRegistry.getDefaultService();
        if (defaultService != null) {
            return defaultService.isRegisteredUser();
        }
        return false;
    }

    public final boolean isForcedToRegister() {
        return getAppConfig().authorizationConfig.forceAuthorization;
    }

    public static final boolean isAuthorizationRequired(MainStartupViewModel mainStartupViewModel) {
        AccountState.AuthorizationConfig authorizationConfig = mainStartupViewModel.getAppConfig().authorizationConfig;
        return !mainStartupViewModel.isAuthorized() && authorizationConfig.requestAuthorization && mainStartupViewModel.isForcedToRegister();
    }

    public final void loadSubscriptionStatus() {
        this.subscriptions.add(Single.fromCallable(ServiceLoadCallable.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BiConsumer() {
            @Override
            public void accept(Object o, Object o1) {
                SubscriptionState subscriptionStatus = (SubscriptionState) o;
                long daysLeft;
                if (subscriptionStatus.hasActiveItems()) {
                    BundleRef subscription = kotlin.collections.CollectionsKt.first(subscriptionStatus.getActiveItems());
                    daysLeft = subscriptionStatus.daysUntil(new Date(subscription.expiresAt));
                } else {
                    daysLeft = subscriptionStatus.daysUntil(subscriptionStatus.expiryDate);
                }
                boolean expired = subscriptionStatus.isExpired();
                // The trial screen may be skipped unless the user already has a trial subscription.
                boolean canSkip = !subscriptionStatus.hasActiveItems() || !subscriptionStatus.hasPromo;
                actionRequests.setValue(new ActionRequest.OpenTrialScreen(expired, daysLeft, canSkip));
            }
        }));
    }

    public final UserPreferences getUserSettings() {
        UserPreferences userSettings = PressApp.instance.getUserSettings();
        return userSettings;
    }

    public final AccountState getAppConfig() {
        AccountState appConfiguration = PressApp.instance.getAppConfiguration();
        return appConfiguration;
    }

    @Override
    public void onCleared() {
        this.subscriptions.clear();
    }

    @Override
    public void onSkipSignUp() {
        finishSplash();
    }

    @Override
    public void onUserSignedUp() {
        loadSubscriptionStatus();
    }

    @Override
    public void onUserSkippedSigningUp() {
        loadSubscriptionStatus();
    }

    @Override
    public void onSplashContinue() {
        if (isForcedToRegister() && !isAuthorized()) {
            this.actionRequests.setValue(new ActionRequest.SignUp(!isForcedToRegister()));
        } else if (getUserSettings().isShowOnboardingExperiment() && getUserSettings().statePrefs.getBoolean("need_show_onboarding", false)) {
            this.actionRequests.setValue(new ActionRequest.OpenDestination("DESTINATION_SCREEN_HOME"));
        } else {
            finishSplash();
        }
    }

    @Override
    public void onSignInPressed() {
        this.actionRequests.setValue(new ActionRequest.SignIn());
    }

    @Override
    public void onTryForFreePressed() {
        this.actionRequests.setValue(new ActionRequest.ShowSubscribe());
    }

    @Override
    public void onOnboardingIntroCompleted(boolean cancelled) {
        if (cancelled) {
            OnboardingStatusController.companion.getInstance().sendStatus(true);
        }
        finishSplash();
    }

    @Override
    public void onOnboardingFinished(boolean skipped, String destination) {
        OnboardingStatusController.companion.getInstance().sendStatus(skipped);
        if (Intrinsics.areEqual(destination, "DESTINATION_SCREEN_SIGN_UP")) {
            this.actionRequests.setValue(new ActionRequest.SignUp(!isForcedToRegister()));
        } else {
            finishSplash();
        }
    }

    @Override
    public void reloadOnboardingStatus() {
        UserPreferences userSettings = getUserSettings();
        if (userSettings.isShowOnboardingExperiment()) {
            SplashState state = SplashState.Loading;
            if (this.screenState.getValue() != SplashState.Closed) {
                this.screenState.setValue(state);
            }
            fetchOnboardingStatus(new OnboardingResultHandler());
            return;
        }
        finishSplash();
    }

    final class OnboardingResultHandler extends Lambda<Unit> implements Function1<OnboardingStatus, Unit> {
        OnboardingResultHandler() {
            super(1);
        }

        @Override
        public Unit invoke(OnboardingStatus onboardingStatus) {
            OnboardingStatusController.companion.getInstance().applyStatus(onboardingStatus);
            if (onboardingStatus == OnboardingStatus.COMPLETED || onboardingStatus == OnboardingStatus.CANCELLED_OR_ABORTED) {
                finishSplash();
            } else {
                actionRequests.setValue(new ActionRequest.OpenOnboardingIntro());
            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public void checkOnboardingStatus() {
        if (!this.isContentLoaded) {
            this.isContentLoaded = true;
            fetchOnboardingStatus(new OnboardingStatusHandler());
        }
    }

    final class OnboardingStatusHandler extends Lambda<Unit> implements Function1<OnboardingStatus, Unit> {
        OnboardingStatusHandler() {
            super(1);
        }

        @Override
        public Unit invoke(OnboardingStatus onboardingStatus) {
            Single<JsonElement> syncRequest = null;
            OnboardingStatus unknown = OnboardingStatus.UNKNOWN;
            if (onboardingStatus != unknown) {
                OnboardingStatusController controller = OnboardingStatusController.companion.getInstance();
                UserPreferences userSettings = PressApp.instance.getUserSettings();
                boolean sync;
                if (onboardingStatus != OnboardingStatus.COMPLETED) {
                    if (onboardingStatus == OnboardingStatus.CANCELLED_OR_ABORTED) {
                        DeviceIdentity deviceIdentity = PressApp.instance.deviceIdentity;
                        deviceIdentity.resetOnboardingFlag();
                        deviceIdentity.updateBannerRotation();
                        if (userSettings.isOnboardingPassed()) {
                            // Report the completed onboarding to the server.
                            OnboardingStatus requestStatus = OnboardingStatus.COMPLETED;
                            Service defaultService = ServiceRegistry.getDefaultService();
                            Service requestService = defaultService == null ? ServiceRegistry.getDefaultService() : defaultService;
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("status", Integer.valueOf(requestStatus.getValue()));
                            RestRequest jsonRequestHelper = new RestRequest(requestService, "onboarding");
                            jsonRequestHelper.setBody(jsonObject);
                            syncRequest = jsonRequestHelper.put().retry(3L);
                            sync = false;
                        } else {
                            sync = true;
                        }
                    } else if (onboardingStatus != OnboardingStatus.NOT_COMPLETED) {
                        sync = false;
                    } else {
                        if (userSettings.isOnboardingPassed()) {
                            // Report the completed onboarding to the server.
                            OnboardingStatus requestStatus = OnboardingStatus.COMPLETED;
                            Service defaultService = ServiceRegistry.getDefaultService();
                            Service requestService = defaultService == null ? ServiceRegistry.getDefaultService() : defaultService;
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("status", Integer.valueOf(requestStatus.getValue()));
                            RestRequest jsonRequestHelper = new RestRequest(requestService, "onboarding");
                            jsonRequestHelper.setBody(jsonObject);
                            syncRequest = jsonRequestHelper.put().retry(3L);
                            sync = false;
                        } else if (!userSettings.isShowOnboardingExperiment() || userSettings.statePrefs.getBoolean("need_show_onboarding", false)
                                || userSettings.statePrefs.getBoolean("need_show_onboarding_intro", false)) {
                            sync = false;
                        } else {
                            // Report the skipped onboarding to the server.
                            OnboardingStatus requestStatus = OnboardingStatus.CANCELLED_OR_ABORTED;
                            Service defaultService = ServiceRegistry.getDefaultService();
                            Service requestService = defaultService == null ? ServiceRegistry.getDefaultService() : defaultService;
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("status", Integer.valueOf(requestStatus.getValue()));
                            RestRequest jsonRequestHelper = new RestRequest(requestService, "onboarding");
                            jsonRequestHelper.setBody(jsonObject);
                            syncRequest = jsonRequestHelper.put().retry(3L);
                            sync = true;
                        }
                    }
                } else {
                    PressApp.instance.deviceIdentity.completeOnboarding();
                    sync = false;
                }
                if (syncRequest != null) {
                    controller.disposables.add(syncRequest.subscribe());
                }
                controller.getOnSkippedHandler().invoke(Boolean.valueOf(sync));
            }
            UserPreferences userSettings = getUserSettings();
            AccountState appConfig = getAppConfig();
            if (isAuthorized()) {
                markSplashPassed();
            }
            boolean requestAuthorization = appConfig.authorizationConfig.requestAuthorization;
            if ((userSettings.statePrefs.getBoolean("is_splash_passed", false) || !requestAuthorization)
                    && !isAuthorizationRequired(MainStartupViewModel.this)) {
                if (userSettings.isShowOnboardingExperiment() && !requestAuthorization && !userSettings.isOnboardingPassed()) {
                    actionRequests.setValue(new ActionRequest.OpenDestination("DESTINATION_SCREEN_HOME"));
                } else if (userSettings.isShowOnboardingExperiment() && userSettings.statePrefs.getBoolean("need_show_onboarding_intro", false)) {
                    actionRequests.setValue(new ActionRequest.OpenOnboardingIntro());
                } else {
                    finishSplash();
                }
            } else {
                screenState.setValue(SplashState.Authorization);
            }
            return Unit.INSTANCE;
        }
    }

    public final void fetchOnboardingStatus(Function1<? super OnboardingStatus, Unit> completion) {
        UserPreferences userSettings = getUserSettings();
        if (userSettings.isShowOnboardingExperiment()) {
            Service defaultService = ServiceRegistry.getDefaultService();
            OnboardingStatusController.companion.getInstance().load(defaultService, this.subscriptions, completion);
            return;
        }
        completion.invoke(OnboardingStatus.UNKNOWN);
    }
}
