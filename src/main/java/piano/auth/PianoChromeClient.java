/*
 * Reports a page closing its own window, for example through JavaScript window.close(), as
 * onCancel on the controller's callback, which PianoAuthCallback turns into onError("Cancelled").
 * The null check covers a controller built without a web view.
 */
package piano.auth;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.externalauth.ExternalAuthDialog;

public class PianoChromeClient extends WebChromeClient {
    public final PianoAuthController controller;

    public PianoChromeClient(PianoAuthController pianoAuthController) {
        this.controller = pianoAuthController;
    }

    @Override
    public void onCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
        ExternalAuthDialog.AuthCallback callback = this.controller.callback;
        if (callback != null) {
            callback.onCancel();
        }
    }
}
