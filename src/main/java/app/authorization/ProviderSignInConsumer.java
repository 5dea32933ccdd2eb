package app.authorization;

import app.externalauth.ExternalSystem;
import io.reactivex.functions.Consumer;

/**
 * Receives the provider named by the "provider" argument and starts its sign-in as if its button
 * had been tapped.
 */
public final class ProviderSignInConsumer implements Consumer<ExternalSystem> {
    public final AuthorizationViewController fragment;

    public ProviderSignInConsumer(AuthorizationViewController authorizationViewController) {
        this.fragment = authorizationViewController;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(ExternalSystem provider) {
        this.fragment.hideProgressDialog();
        this.fragment.onProviderClickAction(provider);
    }
}
