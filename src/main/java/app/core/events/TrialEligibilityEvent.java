package app.core.events;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;

/**
 * Posted once the trial eligibility of the default service is known, with the server's answer.
 */
public class TrialEligibilityEvent {
    public final TrialEligibilityResponse eligibility;

    public TrialEligibilityEvent(TrialEligibilityResponse eligibility) {
        this.eligibility = eligibility;
    }
}
