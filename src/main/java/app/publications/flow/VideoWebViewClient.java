/*
 * When a page finishes loading, posts a simulated tap on the video through
 * VideoWebView.simulateTap and logs a video "firstStart" analytics event.
 */
package app.publications.flow;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsanor.pressreader.android.view.VideoWebView;

import app.issue.page.MediaPage;

public class VideoWebViewClient extends WebViewClient {

    public final ViewGroup container;
    public final VideoWebView webView;

    public VideoWebViewClient(VideoWebView webView, ViewGroup container) {
        this.webView = webView;
        this.container = container;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Posting defers the tap to the web view's message queue, so the analytics event below is
        // logged before the tap runs.
        this.webView.webView.post(new Runnable() {
            @Override
            public void run() {
                VideoWebView.simulateTap(VideoWebViewClient.this.webView, VideoWebViewClient.this.container);
            }
        });
        this.webView.analytics.logEvent(MediaPage.MediaType.video, "firstStart");
    }
}
