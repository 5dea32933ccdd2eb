/*
 * After an account is created, logs that event and signs the user in, using the email and password
 * stored in the fragment's field values plus the device model and service name. The presenter's
 * result or cancel callback passes the outcome to the fragment's completeRegistration.
 */
package app.registration.account;

import app.article.util.DeviceIdentity;
import app.authorization.ui.AuthorizationPresenter;
import app.di.providers.PressApp;
import app.resources.ViewIds;

import io.reactivex.functions.Action;

public class AutoSignInAction implements Action {

    public final CreateAccountFragment fragment;

    public AutoSignInAction(CreateAccountFragment f) {
        fragment = f;
    }

    @Override
    public void run() throws Exception {
        PressApp.instance.analytics.logAccountCreated();
        DeviceIdentity deviceId = PressApp.instance.deviceId;
        AuthorizationPresenter presenter = PressApp.instance.appSettings.createAuthorizationPresenter(fragment.getActivity());
        presenter.listener = (success, service) -> fragment.completeRegistration(success);
        // A cancelled sign-in ends registration the same way as a failed one.
        presenter.cancelListener = () -> fragment.completeRegistration(false);
        presenter.authorizeWithService(fragment.fieldValues.get(ViewIds.user_email).defaultValue,
                fragment.fieldValues.get(ViewIds.user_pwd).defaultValue,
                deviceId.model, deviceId.serviceName);
    }
}
