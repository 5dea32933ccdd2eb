// Stand-in for the app's server (tests and the start command only): the REST endpoints of the
// settings, onboarding and auto-delivery screens under /api/ — the onboarding status of the account
// (GET answers {"status": n}, -1 when none was sent yet; PUT stores the body's status). The app asks
// for the status without an access token, so the stand-in keeps one status (its one device) in memory
// while the server runs.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MoreApi {
    private MoreApi() {
    }

    public static void install(StubServer s) {
        s.route("GET", "/api/onboarding", MoreApi::onboardingStatus);
        s.route("PUT", "/api/onboarding", MoreApi::saveOnboardingStatus);
    }

    /** The onboarding status last sent, or null. */
    static Integer onboarding;

    static Call.Reply onboardingStatus(Call c) {
        Integer status;
        synchronized (MoreApi.class) {
            status = onboarding;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status != null ? status : -1);
        return Call.json(answer);
    }

    static Call.Reply saveOnboardingStatus(Call c) {
        Map<String, Object> body = c.json();
        Object status = body != null ? body.get("status") : null;
        if (!(status instanceof Number)) {
            return Call.status(400, "The body needs a numeric status");
        }
        synchronized (MoreApi.class) {
            onboarding = ((Number) status).intValue();
        }
        return Call.json(body);
    }
}
