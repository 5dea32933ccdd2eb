package app.registration.account;

import com.evsanor.pressreader.android.core.Service;

import app.di.providers.PressApp;
import app.feed.net.HttpRequestHelper;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Sends a registration request and stores the account that the server answers with, as the
 * registrar does for its own registrations. The account is emitted; a failed request or an answer
 * without an account is the error.
 */
public final class ServiceRequestTask implements SingleOnSubscribe<Service> {
    public final HttpRequestHelper request;
    public final Service service;

    public ServiceRequestTask(HttpRequestHelper request, Service service) {
        this.request = request;
        this.service = service;
    }

    @Override // io.reactivex.SingleOnSubscribe
    public void subscribe(SingleEmitter<Service> emitter) throws Exception {
        // The request goes to the service's own server, or the default one when there is none.
        String url = this.service != null ? this.service.url : null;
        Service created = PressApp.instance.getServiceRegistrar().fetchService(url,
                PressApp.instance.deviceIdentity.getClientName(), this.request, Service.AccountType.RegisteredUser);
        emitter.onSuccess(created);
    }
}
