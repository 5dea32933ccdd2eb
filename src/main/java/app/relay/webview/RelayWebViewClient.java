/*
 * A WebViewClient subclass that adds nothing, so all inherited callbacks keep their default
 * behavior.
 */
package app.relay.webview;

import android.webkit.WebViewClient;

public final class RelayWebViewClient extends WebViewClient {
}
