/*
 * Turns the web sign-in outcome into ErrorListener calls. Success passes the controller's
 * sessionId to onMessage, not the Bundle contents. Errors forward their text, and cancel or close
 * report the fixed strings "Cancelled" or "Closed" through onError.
 */
package piano.auth;

import android.os.Bundle;

import app.externalauth.ExternalAuthDialog;
import app.externalauth.ExternalSystem;

public class PianoAuthCallback implements ExternalAuthDialog.AuthCallback {
    public final ExternalSystem.ErrorListener callback;
    public final PianoAuthController controller;

    @Override
    public void onError(String message) {
        this.callback.onError(message);
    }

    public PianoAuthCallback(PianoAuthController pianoAuthController, ExternalSystem.ErrorListener errorListener) {
        this.controller = pianoAuthController;
        this.callback = errorListener;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        this.callback.onMessage(this.controller.sessionId);
    }

    @Override
    public void onCancel() {
        this.callback.onError("Cancelled");
    }

    @Override
    public void onClose() {
        this.callback.onError("Closed");
    }
}
