/*
 * Runs a sign-in web page inside a WebView found in a given layout. The constructor picks up the
 * view, a fresh UUID session id and a PianoAuthCallback. signInWithOptions then builds the
 * authorization URL with that id and a return URL, configures the view and loads it. The inner
 * client watches navigation: reaching the login path blocks touches and hides the keyboard. A page
 * starting at the return URL has its query turned into an error message or a success bundle for
 * the callback, and after that further navigation is cancelled.
 */
package piano.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import app.article.util.ArticleUtils;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.externalauth.ExternalAuthDialog;
import app.externalauth.ExternalSystem;
import app.notify.log.Logger;
import app.main.startup.ViewIds;
import app.net.UrlUtils;
import app.resource.download.ResourceEntry;
import app.util.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PianoAuthController implements ExternalSystem {
    /**
     * Appended to the built URL with providerName, sessionId and signupType. With the defaults it
     * adds &provider=piano&key=<sessionId>&authtype=signup.
     */
    public String authParamsFormat = "&provider=%s&key=%s&authtype=%s";
    public String authorizationPath = "externalauth/requestauthorization";
    public ExternalAuthDialog.AuthCallback callback;
    public String loginPath = "identity/login/";
    public String providerName = "piano";
    /**
     * A new random UUID for each controller. It is sent as the key parameter and later handed to
     * onMessage on success.
     */
    public String sessionId;
    public String signupType = "signup";
    public WebViewClient webViewClient;
    public WebView webView;

    /**
     * The ExternalSystem descriptors here return null or 0, and signIn and the result hooks below
     * do nothing. A sign-in is started through signInWithOptions.
     */
    @Override
    public String getAccountType() {
        return null;
    }

    @Override
    public int getDescriptionResId() {
        return 0;
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    @Override
    public int getTextColorResId() {
        return 0;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
    }

    @Override
    public void setPrimary(boolean primary) {
    }

    @Override
    public void signIn(Activity activity, Service service, ExternalSystem.ErrorListener errorListener) {
    }

    public PianoAuthController(ExternalSystem.ErrorListener errorListener, View view) {
        // Every field set here stays null when the layout has no piano_webview, and
        // signInWithOptions then returns without loading anything.
        View findViewById = view.findViewById(ViewIds.piano_webview);
        if (findViewById != null) {
            this.webViewClient = new PianoWebViewClient();
            this.webView = (WebView) findViewById;
            this.sessionId = UUID.randomUUID().toString();
            this.callback = new PianoAuthCallback(this, errorListener);
        }
    }

    /**
     * Drives the flow from page events and keeps one flag, authFinished, which is set once the
     * return URL has been handled.
     */
    public class PianoWebViewClient extends WebViewClient {
        public boolean authFinished = false;

        public PianoWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            String url = webResourceRequest.getUrl().toString();
            String message = "shouldOverrideUrlLoading: " + url;
            Object[] args = new Object[0];
            Logger.instance.debug("PDAuthorization", message, args);
            // A close link calls onClose, which PianoAuthCallback turns into onError("Closed").
            // Returning true stops the WebView from loading that URL.
            if (url.contains("app:close-webview")) {
                PianoAuthController.this.callback.onClose();
                return true;
            } else if (this.authFinished) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            String message = "onLoadResource: " + url;
            Object[] args = new Object[0];
            Logger.instance.debug("PDAuthorization", message, args);
            // Login page reached: block touches and hide the keyboard
            if (url.contains(PianoAuthController.this.loginPath)) {
                // The block stays until a page starts at the return URL or an HTTP error arrives,
                // and both of those clear it. The keyboard hiding below requires the WebView's
                // context to be an Activity.
                webView.setOnTouchListener(NoTouchListener.INSTANCE);
                ((InputMethodManager) ((Activity) webView.getContext()).getSystemService("input_method"))
                        .hideSoftInputFromWindow(webView.getWindowToken(), 0);
            }
            super.onLoadResource(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            String message = "onPageFinished: " + url;
            Object[] args = new Object[0];
            Logger.instance.debug("PDAuthorization", message, args);
            // When the return URL finishes loading, the view is switched to an empty page.
            if (url.contains("app:auth_finish")) {
                webView.loadUrl("about:blank");
            }
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            String message = "onPageStarted: " + url;
            Object[] args = new Object[0];
            Logger.instance.debug("PDAuthorization", message, args);
            // The outcome is read at page start, before the return URL's content loads. The touch
            // block set on the login page is lifted first.
            if (url.contains("app:auth_finish")) {
                webView.setOnTouchListener((View.OnTouchListener) null);
                // An error_code parameter means failure. Without it the result is success, and
                // every parameter is copied into the Bundle.
                HashMap<String, String> map = (HashMap<String, String>) UrlUtils.parseQuery(url);
                if (map.containsKey("error_code")) {
                    // Codes 1, 2, 4, 5, 6 and 500 each map to their own error string, and any
                    // other number maps to the unexpected-error string. For example, error_code=4
                    // yields error_user_name_in_use. toInt receives 500 as its second argument,
                    // which is the value the 500 branch handles.
                    switch (StringUtils.toInt(map.get("error_code"), 500)) {
                        case 1:
                            PianoAuthController.this.callback.onError(PressApp.instance.appContext.getString(StringResourceIds.error_access_token_expired));
                            break;
                        case 2:
                            PianoAuthController.this.callback.onError(PressApp.instance.appContext.getString(StringResourceIds.error_account_is_used_for_singin));
                            break;
                        case 4:
                            PianoAuthController.this.callback.onError(PressApp.instance.appContext.getString(StringResourceIds.error_user_name_in_use));
                            break;
                        case 5:
                            PianoAuthController.this.callback.onError(PressApp.instance.appContext.getString(StringResourceIds.error_access_token_from_diff_account));
                            break;
                        case 6:
                            PianoAuthController.this.callback.onError(PressApp.instance.appContext.getString(StringResourceIds.error_linked_to_another_account));
                            break;
                        case 500:
                            PianoAuthController.this.callback.onError(PressApp.instance.appContext.getString(StringResourceIds.error_externalauth_500));
                            break;
                        default:
                            PianoAuthController.this.callback.onError(PressApp.instance.appContext.getString(StringResourceIds.error_unexpected_error));
                            break;
                    }
                } else {
                    // Each query pair becomes a string in the Bundle, though PianoAuthCallback
                    // forwards the sessionId rather than these values.
                    Bundle bundle = new Bundle();
                    for (Map.Entry<String, String> next : map.entrySet()) {
                        bundle.putString(next.getKey(), next.getValue());
                    }
                    PianoAuthController.this.callback.onSuccess(bundle);
                }
                // Set for both outcomes, so shouldOverrideUrlLoading cancels any navigation after
                // this.
                this.authFinished = true;
            }
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            // An HTTP error lifts any touch block left over from the login page, so the user can
            // interact with the error page.
            webView.setOnTouchListener((View.OnTouchListener) null);
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        public static boolean consumeTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    }

    @Override
    public void signInWithOptions(Activity activity, Service service, boolean linkToCurrentAccount, String command, ExternalSystem.ErrorListener errorListener) {
        // Does nothing when the constructor found no web view. Results reach the listener through
        // the callback made in the constructor.
        if (this.webView != null) {
            String authToken;
            try {
                authToken = ArticleUtils.getAuthToken(service);
            } catch (AuthService.TokenRetrievalException e) {
                PressApp.instance.errorReporter.log(e);
                authToken = "";
            }
            StringBuilder urlBuilder = new StringBuilder().append(ResourceEntry.ONLINE_VIEW.buildUrl(service, authToken, this.authorizationPath));
            urlBuilder.append(String.format(this.authParamsFormat, new Object[]{this.providerName, this.sessionId, this.signupType}));
            String url = urlBuilder.toString();
            // The return URL is added only if it is not already present. It is encoded as
            // app%3Aauth_finish and joined with & when the URL already has a ?, or with ?
            // otherwise.
            if (!url.contains("app:auth_finish")) {
                StringBuilder builder = new StringBuilder().append(url);
                builder.append(url.contains("?") ? "&" : "?");
                builder.append("returnUrl=");
                builder.append(URLEncoder.encode("app:auth_finish"));
                url = builder.toString();
            }
            this.webView.setHorizontalScrollBarEnabled(false);
            this.webView.setVerticalScrollBarEnabled(false);
            // The client and settings must be in place before loadUrl, so that the first page
            // already runs with JavaScript and DOM storage and its events reach
            // PianoWebViewClient.
            this.webView.setWebViewClient(this.webViewClient);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.setWebChromeClient(new PianoChromeClient(this));
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.loadUrl(url);
        }
    }
}
