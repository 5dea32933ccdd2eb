package app.notify.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when the active service (account) changes or its sign-in state does.
 */
public class ServiceEvent {
    public final Service service;

    public ServiceEvent(Service service) {
        this.service = service;
    }
}
