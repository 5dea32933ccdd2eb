/*
 * Extends the platform WebView with JavaScript enabled and the client given to the constructor.
 * Scripts run through evaluate. The init block sets the page title and label to the class's simple
 * name.
 */
package io.jalbetix.androidsdk.webview

import android.content.Context
import android.os.Handler
import android.webkit.WebViewClient
import org.json.JSONObject

class WebView(context: Context, private val webViewClient: WebViewClient) : android.webkit.WebView(context) {

    internal var label: String? = null
    companion object Factory {
        @JvmField
        val cache = HashMap<String, HashMap<String, Any>>()
    }

    fun evaluate(javascript: String, callback: (() -> Unit)?) {
        // Posting to the main looper lets evaluate be called from any thread. The callback runs
        // after the script finishes, and the script's result is ignored.
        Handler(context.mainLooper).post {
            evaluateJavascript(javascript) {
                callback?.invoke()
            }
        }
    }

    fun setTitle(title: String?) {
        // The title is quoted as a string literal so it cannot break out of the script
        return evaluate("""document.title=${JSONObject.quote(title.toString())}""", null)
    }

    init {
        settings.javaScriptEnabled = true
        super.setWebViewClient(this.webViewClient)
        setTitle(WebView::class.simpleName)
        label = WebView::class.simpleName
    }
}
