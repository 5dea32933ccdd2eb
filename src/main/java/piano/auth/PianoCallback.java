/*
 * Handles the sign-in outcome for a PianoAuthFragment. A failure is tracked as an unsuccessful
 * authorization page and shown as an alert. On success with no default service or a device
 * account, the device is authorized with the session id, and the fragment closes only if that
 * works. Otherwise the fragment closes at once.
 */
package piano.auth;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.article.util.DeviceIdentity;
import app.authorization.ui.AuthorizationPresenter;
import app.di.providers.PressApp;
import app.externalauth.ExternalSystem;
import app.notify.ServiceRegistry;
import app.resources2.StringResources;

public final class PianoCallback implements ExternalSystem.ErrorListener {
    public final PianoAuthFragment fragment;

    public PianoCallback(PianoAuthFragment pianoAuthFragment) {
        this.fragment = pianoAuthFragment;
    }

    @Override
    public void onError(String message) {
        PressApp pressApp = PressApp.instance;
        pressApp.analyticsTracker.trackPage("/newsapp/authorize/social/piano/unsuccessful");
        // The alert is skipped while the fragment is finishing. It uses fixed title and body
        // strings rather than message.
        if (!this.fragment.isFinishing()) {
            PressApp pressApp2 = PressApp.instance;
            pressApp2.getDialogFactory().createAlert(this.fragment.getActivity(), this.fragment.getString(StringResources.error_dialog_title), this.fragment.getString(StringResources.error_user_authorization)).show();
        }
    }

    @Override
    public void onMessage(String message) {
        AuthorizationPresenter presenter;
        boolean isDeviceAccount;
        Service defaultService = ServiceRegistry.getDefaultService();
        if (defaultService != null) {
            isDeviceAccount = defaultService.isDeviceAccount();
        } else {
            isDeviceAccount = false;
        }
        // Only a missing or device-only account still has to be authorized
        if (defaultService == null || isDeviceAccount) {
            Activity activity = this.fragment.getActivity();
            // The presenter needs an Activity, so a detached fragment fails here with
            // NullPointerException.
            if (activity == null) {
                throw new NullPointerException();
            }
            presenter = PressApp.instance.appSettings.createAuthorizationPresenter(activity);
            presenter.listener = new AuthorizationPresenter.ResultListener() {
                @Override
                public final void onResult(boolean success, Service service) {
                    // A failed result leaves the dialog open.
                    if (success) {
                        PianoCallback.this.fragment.cancel();
                    }
                }
            };
            PressApp pressApp = PressApp.instance;
            DeviceIdentity deviceIdentity = pressApp.generalInfo;
            // message is the controller's sessionId, as passed by PianoAuthCallback.onSuccess.
            presenter.authorizeDevice(message, deviceIdentity.model);
            return;
        }
        // A default service that is not a device account needs no further step.
        this.fragment.cancel();
    }
}
