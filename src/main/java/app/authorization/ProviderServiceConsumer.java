package app.authorization;

import com.evsanor.pressreader.android.core.Service;

import app.externalauth.ExternalSystem;
import io.reactivex.functions.Consumer;

/**
 * Once the default service is loaded, starts the provider's sign-in with it.
 */
public final class ProviderServiceConsumer implements Consumer<Service> {
    public final AuthorizationViewController fragment;
    public final ExternalSystem provider;

    public ProviderServiceConsumer(AuthorizationViewController authorizationViewController, ExternalSystem provider) {
        this.fragment = authorizationViewController;
        this.provider = provider;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Service service) {
        // The link flag is true only when the service is not a device account.
        this.provider.signInWithOptions(this.fragment.getActivity(), service, !service.isDeviceAccount(), null,
                new ProviderSignInCallback(this.fragment, this.provider.getId(), service));
    }
}
