package app.authorization;

import com.evsanor.pressreader.android.core.Service;

import app.externalauth.ExternalSystem;

/**
 * Outcome of a social sign-in: success is tracked under the provider id and finishes the
 * controller with -1; messages and errors are shown in an alert.
 */
public final class ProviderSignInCallback implements ExternalSystem.SignInCallback {
    public final AuthorizationViewController fragment;
    public final String providerId;
    public final Service service;

    public ProviderSignInCallback(AuthorizationViewController authorizationViewController, String providerId, Service service) {
        this.fragment = authorizationViewController;
        this.providerId = providerId;
        this.service = service;
    }

    @Override // app.externalauth.ExternalSystem.SignInCallback
    public final void onSuccess() {
        this.fragment.analyticsTracker.onServiceCall(this.providerId, this.service);
        this.fragment.finishWithResult(-1);
    }

    @Override // app.externalauth.ExternalSystem.ErrorListener
    public final void onMessage(String message) {
        this.fragment.showErrorAlertDialog(message);
    }

    @Override // app.externalauth.ExternalSystem.ErrorListener
    public final void onError(String message) {
        this.fragment.showErrorAlertDialog(message);
    }
}
