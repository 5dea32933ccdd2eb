package app.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted on the event bus when sign-in finishes and the trial offer for the active account
 * should be shown next.
 */
public class TrialNavigationEvent {
    public final Service service;

    public TrialNavigationEvent(Service service) {
        this.service = service;
    }
}
