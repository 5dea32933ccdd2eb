package app.vm;

import com.evsanor.pressreader.android.core.Service;

import app.events.EventBus;
import app.notify.ServiceRegistry;
import app.notify.events.ServiceEvent;

import io.reactivex.Observable;

/**
 * What the profile button of the navigation panel shows: the default account now, and the account
 * each service change event carries.
 */
public class NavigationServicePanelVM {

    public Service getCurrentService() {
        return ServiceRegistry.getDefaultService();
    }

    public Observable<Service> getServiceChanges() {
        return EventBus.instance.listen(ServiceEvent.class)
                .filter(event -> event.service != null)
                .map(event -> event.service);
    }
}
