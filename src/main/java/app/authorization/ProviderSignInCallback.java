package app.authorization;

import com.evsanor.pressreader.android.core.Service;

import app.authorization.ui.AuthorizationPresenter;
import app.di.providers.PressApp;
import app.externalauth.ExternalSystem;

/**
 * Outcome of a social sign-in: success is tracked under the provider id and finishes the
 * controller with -1; a message is the key of the provider's sign-in, with which the device signs
 * in (as AuthCallback does); errors are shown in an alert.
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
        AuthorizationPresenter checker = PressApp.instance.appSettings.createScreenForActivity(this.fragment.getActivity());
        this.fragment.mChecker = checker;
        checker.listener = (complete, s) -> {
            if (complete) {
                onSuccess();
            }
        };
        checker.authorizeDevice(message, PressApp.instance.deviceIdentity.prefixedId);
    }

    @Override // app.externalauth.ExternalSystem.ErrorListener
    public final void onError(String message) {
        this.fragment.showErrorAlertDialog(message);
    }
}
