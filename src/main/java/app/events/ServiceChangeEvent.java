package app.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted on the event bus after an account's (service's) subscription or settings changed.
 */
public class ServiceChangeEvent {
    public final Service service;

    public ServiceChangeEvent(Service service) {
        this.service = service;
    }
}
