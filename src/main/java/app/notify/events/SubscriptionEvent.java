package app.notify.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when a service's subscription state has been refreshed from the server.
 */
public class SubscriptionEvent {
    public final Service service;

    public SubscriptionEvent(Service service) {
        this.service = service;
    }
}
