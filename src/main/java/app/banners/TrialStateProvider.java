package app.banners;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;

import app.di.providers.PressApp;
import app.feed.net.TrialEligibilityApi;
import app.notify.Resource;
import app.notify.ServiceRegistry;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrialStateProvider implements SettingsCallbacks, TrialBannerPresenterInterface {

    /** The eligibility request in flight for the hub's trial banner; its answer is kept on the service. */
    private Single<TrialEligibilityResponse> request;

    @Override
    public Resource<? extends TrialFlag> getTrialFlag() {
        Service service = ServiceRegistry.getDefaultService();
        return service != null && service.trialEligibility != null ? new Resource.Loaded<>(service.trialEligibility, false) : new Resource.Loading<>(null, false);
    }

    @Override

    public boolean canShowBanner() {
        return PressApp.instance.getAppConfiguration().trialAllowed;
    }

    @Override
    public View createBanner(ViewGroup parent, Callback callback, Enum<?> bannerContext) {

        throw null;
    }

    /** The hub's name for getTrialFlag. */
    @Override
    public Resource<? extends TrialFlag> getValue() {
        return getTrialFlag();
    }

    /** The hub's name for canShowBanner. */
    @Override
    public boolean isEnabled() {
        return canShowBanner();
    }

    /** Asks the server once whether the default service's account may have the trial; onChanged runs on the main thread with the answer kept. */
    @Override
    public void observe(Function0<Unit> onChanged) {
        Service service = ServiceRegistry.getDefaultService();
        if (service == null) {
            return;
        }
        if (request == null) {
            request = new TrialEligibilityApi().requestTrialEligibility(service).cache();
        }
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (service.trialEligibility == null) {
                service.trialEligibility = response;
            }
            request = null;
            onChanged.invoke();
        });
    }
}
