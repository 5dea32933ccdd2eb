package app.externalauth;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import app.core.StringResourceIds;
import app.net.UrlUtils;

/**
 * Runs an outside sign-in page in a web view. The page ends the flow by going to
 * "app:auth_finish?..." (its parameters, or error_code and error_message on failure) or to
 * "app:close-webview"; cancelling the dialog reports onCancel.
 */
public class ExternalAuthDialog extends Dialog {

    public interface AuthCallback {
        void onSuccess(Bundle params);

        void onError(String message);

        void onCancel();

        void onClose();
    }

    public final String url;
    public final AuthCallback callback;
    /** A part of a URL that, once loaded, runs completionAction (e.g. a finished profile). */
    public String completionUrl;
    public Runnable completionAction;
    boolean finished;
    boolean completionDone;

    public ExternalAuthDialog(Context context, String url, AuthCallback callback) {
        super(context);
        this.url = url;
        this.callback = callback;
        setOnCancelListener(dialog -> callback.onCancel());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handle(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!handle(url)) {
                    super.onPageStarted(view, url, favicon);
                }
            }
        });
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    /** True when the URL ends or steers the flow, so the web view does not load it. */
    boolean handle(String url) {
        if (!completionDone && completionUrl != null && completionAction != null && url.contains(completionUrl)) {
            completionDone = true;
            completionAction.run();
        }
        if (url.startsWith("app:close-webview")) {
            dismiss();
            callback.onClose();
            return true;
        }
        if (url.startsWith("app:auth_finish")) {
            if (!finished) {
                finished = true;
                Map<String, String> params = UrlUtils.parseQuery(url);
                dismiss();
                if (params.containsKey("error_code")) {
                    String message = params.get("error_message");
                    callback.onError(message != null && !message.isEmpty() ? message
                            : getContext().getString(StringResourceIds.error_unexpected_error));
                } else {
                    Bundle bundle = new Bundle();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                    callback.onSuccess(bundle);
                }
            }
            return true;
        }
        return false;
    }
}
