/*
 * Moves a web page's fullscreen video view into and out of a container. On show, it hides the
 * embedded web view, marks the VideoWebView as fullscreen and adds the custom view so it fills the
 * container over a black background. On hide, it removes that view and shows the web view again.
 * Both steps are skipped whenever VideoWebView.collapseIfFullScreen returns true.
 */
package app.publications.flow;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.view.VideoWebView;

import app.newspaper.render.DrawableRes;

public class VideoChromeClient extends WebChromeClient {

    public final ViewGroup container;
    public View customView;
    public final VideoWebView webView;

    public VideoChromeClient(VideoWebView videoWebView, ViewGroup viewGroup) {
        this.webView = videoWebView;
        this.container = viewGroup;
    }

    @Override
    public void onHideCustomView() {
        if (!VideoWebView.collapseIfFullScreen(this.webView)) {
            // The view is removed only if it is still attached to a parent.
            if (!(this.customView == null || this.customView.getParent() == null)) {
                this.container.removeView(this.customView);
            }
            this.webView.fullscreen = false;
            this.webView.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        if (!VideoWebView.collapseIfFullScreen(this.webView)) {
            // Kept so that onHideCustomView can later remove this same view.
            this.customView = view;
            this.webView.webView.setVisibility(View.GONE);
            this.webView.fullscreen = true;
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            view.setBackgroundResource(DrawableRes.black);
            this.container.addView(view);
        }
    }
}
