/*
 * Clears the app's WebView cache, disk files included, by creating a WebView and calling
 * clearCache(true). It has to run on the main thread.
 */
package app.resource.download;

import android.webkit.WebView;

import app.di.providers.PressApp;

public class WebViewCacheClearer implements Runnable {
    public WebViewCacheClearer(ResourceEntry resourceEntry) {
    }

    @Override // java.lang.Runnable
    public void run() {
        new WebView(PressApp.instance.appContext).clearCache(true);
    }
}
