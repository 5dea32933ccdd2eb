/*
 * Requests trial eligibility for a service from the subscriptions endpoint, parses the JSON with
 * Gson, and records the result on the service as well as emitting it.
 */
package app.feed.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;

import app.notify.ServiceRegistry;

public class TrialEligibilityApi {

    public TrialEligibilityApi() {

    }

    public io.reactivex.Single<TrialEligibilityResponse> fetchTrialEligibility() {
        // The no-argument entry point always targets the registry's default service.
        Service defaultService = ServiceRegistry.getDefaultService();
        return requestTrialEligibility(defaultService);
    }

    public static TrialEligibilityResponse parseTrialEligibility(Service service, JsonElement response) throws Exception {

        TrialEligibilityResponse trialEligibilityResponse = new Gson().fromJson(response, TrialEligibilityResponse.class);
        // The service field is set only after a successful request and parse.
        service.trialEligibility = trialEligibilityResponse;

        return trialEligibilityResponse;
    }

    public io.reactivex.Single<TrialEligibilityResponse> requestTrialEligibility(final Service service) {
        RestRequest helper = new RestRequest(service, "subscriptions/trial/eligibility");

        return helper.get()
                .map(response -> parseTrialEligibility(service, response))
                .onErrorReturnItem(new TrialEligibilityResponse());
    }
}
