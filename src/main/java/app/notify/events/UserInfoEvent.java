package app.notify.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when a service's user info (profile, notification settings) has changed.
 */
public class UserInfoEvent {
    public final Service service;

    public UserInfoEvent(Service service) {
        this.service = service;
    }
}
