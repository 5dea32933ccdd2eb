/*
 * Plays a video inside a WebView placed over a page region. The constructor adds a
 * VideoTouchOverlay to the parent, builds a WebView sized to the frame with scripts on and its own
 * chrome and page clients, then positions itself through onLayoutRegion. setLayoutParams sizes
 * both this view and the WebView and records savedLayoutParams, which simulateTap aims at.
 * setVideoUrl sets muted and loads the page; attachTo blanks the WebView, removes the overlay and
 * clears muted.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.analytics.tracking.CompositeTracker;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.issue.page.PlaybackCallback;
import app.newspaper.render.LayoutRes;
import app.newspaper.render.ViewIds;
import app.publications.flow.VideoChromeClient;
import app.publications.flow.VideoTouchOverlay;
import app.publications.flow.VideoWebViewClient;

@SuppressLint("ViewConstructor")
public class VideoWebView extends BaseVideoView {

    public WebView webView;
    public FrameLayout.LayoutParams savedLayoutParams;
    public View wrapperView;

    public CompositeTracker analytics = PressApp.instance.compositeTracker;

    public VideoWebView(final Context context, ViewGroup parent, RectF frame, boolean playing, Callback callback) {
        super(context);

        this.playing = playing;
        this.callback = callback;

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(LayoutRes.webview_video_view, this);

        // The first child of the parent's window content view is handed to the overlay; the parent
        // must contain a ViewGroup with this id.
        View contentView = parent.<ViewGroup>findViewById(ViewIds.newspaperview_window_content).getChildAt(0);

        // The overlay takes the parent's current size, which is 0 by 0 if the parent has not been
        // laid out yet.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(parent.getWidth(), parent.getHeight());
        wrapperView = new VideoTouchOverlay(this, context, contentView);
        wrapperView.setLayoutParams(params);
        // Index 1 puts it just above the parent's first child; adding at 1 needs at least one
        // child already present.
        parent.addView(wrapperView, 1);

        webView = new WebView(context);
        webView.setLayoutParams(new FrameLayout.LayoutParams((int) (frame.right - frame.left), (int) (frame.bottom - frame.top)));
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.setWebChromeClient(new VideoChromeClient(this, parent));

        webView.setWebViewClient(new VideoWebViewClient(this, parent));

        ((FrameLayout) findViewById(ViewIds.root_view)).addView(webView, 0);

        // Must come after the WebView is built, because setLayoutParams resizes it.
        onLayoutRegion(frame);
    }

    // Returns true when the view was opened in playing mode; collapses it if loading has started.
    public static boolean collapseIfPlaying(VideoWebView videoWebView) {
        if (videoWebView.playing) {
            // muted is set by setVideoUrl and cleared by attachTo, so the collapse only happens
            // between the two; the callback must implement PlaybackCallback.
            if (videoWebView.muted) {
                ((PlaybackCallback) videoWebView.callback).onCollapse();
            }
            return true;
        }
        return false;
    }

    /** The chrome client's name for collapseIfPlaying. */
    public static boolean collapseIfFullScreen(VideoWebView videoWebView) {
        return collapseIfPlaying(videoWebView);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Playing mode overrides the given params in place: a 300 by 200 frame at 40,60 becomes
        // the real screen size at 0,0.
        if (playing) {
            Point screenSize = ArticleUtils.getRealScreenSize(getContext());
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
            flp.leftMargin = 0;
            flp.topMargin = 0;
            flp.width = screenSize.x;
            flp.height = screenSize.y;
        }

        super.setLayoutParams(params);
        // Keeps a reference to the same object, so later changes to it show here too.
        savedLayoutParams = (FrameLayout.LayoutParams) params;
        FrameLayout.LayoutParams webViewParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
        webViewParams.width = params.width;
        webViewParams.height = params.height;
        webView.setLayoutParams(webViewParams);
    }

    @Override
    public void onLayoutRegion(RectF rect) {
        // Fractions are truncated: a rect from 10.7,20.2 to 310.9,220.5 gives 300 by 200 at
        // margins 10,20.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (rect.right - rect.left), (int) (rect.bottom - rect.top));
        params.leftMargin = (int) rect.left;
        params.topMargin = (int) rect.top;
        setLayoutParams(params);
    }

    @Override
    public boolean isPlaying() {
        return playing || fullscreen;
    }

    public static void simulateTap(VideoWebView videoWebView, View target) {
        long downTime = SystemClock.uptimeMillis();
        // Centre of the saved frame: margins 40,60 and size 300 by 200 give 190,160;
        // savedLayoutParams is set from the constructor on.
        int x = videoWebView.savedLayoutParams.leftMargin + videoWebView.savedLayoutParams.width / 2;
        int y = videoWebView.savedLayoutParams.topMargin + videoWebView.savedLayoutParams.height / 2;
        final MotionEvent tapDown = MotionEvent.obtain(downTime, downTime + 100, MotionEvent.ACTION_DOWN, x, y, 0);
        final MotionEvent tapUp = MotionEvent.obtain(downTime + 101, downTime + 300, MotionEvent.ACTION_UP, x, y, 0);
        target.dispatchTouchEvent(tapDown);
        target.dispatchTouchEvent(tapUp);
    }

    @Override
    public void setVideoUrl(String url) {
        muted = true;
        // Values starting with http or https load as they are; anything else is treated as a
        // YouTube video id and appended to the embed address.
        if (!url.startsWith("http")) {
            url = "https://www.youtube.com/embed/" + url;
        }
        webView.loadUrl(url);
    }

    @Override
    public void attachTo(ViewGroup parent) {
        webView.clearCache(true);
        webView.clearHistory();
        // Replaces the loaded document with an empty one.
        webView.loadUrl("javascript:document.open();document.close();");
        // Only removes the overlay if parent is the view it was added to in the constructor.
        parent.removeView(wrapperView);
        muted = false;
    }

}
