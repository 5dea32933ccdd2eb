/*
 * A WebView that turns on scripts and forwards page start, load progress and a chosen title to an
 * optional WebViewerCallback. setup installs a WebViewClient and a WebChromeClient from every
 * constructor, and both read callback, customTitle and fallbackTitle when each event arrives, so
 * these fields may be set after construction. On detach it drops its client and loads an empty
 * page.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewerLayout extends WebView {

    /**
     * Receives page start, progress and title events.
     */
    public WebViewerCallback callback;
    /**
     * When not empty, the loaded page's own title is reported.
     */
    public String customTitle;
    /**
     * Title reported when customTitle is empty.
     */
    public String fallbackTitle;

    public WebViewerLayout(Context context) {
        super(context);
        setup();
    }

    public WebViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public WebViewerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setup() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (callback != null) {
                    callback.onPageStarted();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title;
                // customTitle only acts as a switch and its text is never reported; with both
                // titles empty the method returns before the callback and before
                // super.onPageFinished.
                if (!TextUtils.isEmpty(customTitle)) {
                    title = view.getTitle();
                } else if (!TextUtils.isEmpty(fallbackTitle)) {
                    title = fallbackTitle;
                } else {
                    return;
                }
                if (callback != null) {
                    callback.onTitleReceived(title);
                }
                super.onPageFinished(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (callback != null) {
                    // Progress as WebChromeClient gives it, from 0 to 100.
                    callback.onProgressChanged(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // The client is removed first so loading the blank page fires no page-start or title
        // events; the chrome client stays.
        setWebViewClient(null);
        // Replaces the content with an empty page before the view detaches.
        loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
        super.onDetachedFromWindow();
    }

    public interface WebViewerCallback {
        void onTitleReceived(String siteTitle);

        void onProgressChanged(int progress);

        void onPageStarted();
    }
}
