package app.base.shared.core.notify.authorization.registration;

import app.events.EventBus;
import app.notify.events.RefreshRequest;

import io.reactivex.functions.Consumer;

/**
 * The follow-up of a registration that replaced a device account: the token kept from the device
 * account is used once, and the new account's data is loaded again.
 */
public class RegistrationTask implements Consumer<Object> {
    public final RegistrationState state;

    public RegistrationTask(RegistrationState state) {
        this.state = state;
    }

    @Override
    public void accept(Object payload) {
        state.detachedAuth = null;
        EventBus.instance.queue.post(new RefreshRequest(state.currentService, false));
    }
}
