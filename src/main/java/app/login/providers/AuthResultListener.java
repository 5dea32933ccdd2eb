/*
 * Receives the outcome of the external auth dialog and forwards it to an ErrorListener. On success
 * it sets the directive flag in settings when the result bundle carries "directive" equal to "1",
 * then hands the request key to onMessage. Cancel and close check the provider's profileCompleted
 * flag, which is set during the dialog, to decide whether to refresh the user and report a
 * successful sign-in.
 */
package app.login.providers;

import android.os.Bundle;

import app.di.providers.PressApp;
import app.externalauth.ExternalAuthDialog;
import app.externalauth.ExternalSystem.ErrorListener;
import app.externalauth.ExternalSystem.PrimaryToggleListener;
import app.externalauth.ExternalSystem.SignInCallback;

public class AuthResultListener implements ExternalAuthDialog.AuthCallback {
    public final ErrorListener callback;
    public final SocialAuthProvider provider;
    public final String requestKey;

    public AuthResultListener(SocialAuthProvider provider, ErrorListener callback, String key) {
        this.provider = provider;
        this.callback = callback;
        this.requestKey = key;
    }

    @Override
    public void onSuccess(Bundle result) {
        if (result.getString("directive", "").equals("1")) {
            PressApp.instance.getSettings().setDirectiveReceived(true);
        }
        this.callback.onMessage(this.requestKey);
    }

    @Override
    public void onCancel() {
        // A cancel counts as success only for the "library" provider; any other cancel reports
        // onError with a null message.
        if (this.provider.providerName.equals("library") && (this.callback instanceof SignInCallback) && this.provider.profileCompleted) {
            PressApp.instance.getUserService().refresh();
            ((SignInCallback) this.callback).onSuccess();
        } else {
            this.callback.onError(null);
        }
    }

    @Override
    public void onError(String error) {
        this.callback.onError(error);
    }

    @Override
    public void onClose() {
        // Unlike onCancel, close ignores the provider name, and a PrimaryToggleListener is told
        // true here.
        if ((this.callback instanceof SignInCallback) && this.provider.profileCompleted) {
            PressApp.instance.getUserService().refresh();
            ((SignInCallback) this.callback).onSuccess();
        } else if (this.callback instanceof PrimaryToggleListener) {
            ((PrimaryToggleListener) this.callback).onPrimaryChanged(true);
        }
    }
}
