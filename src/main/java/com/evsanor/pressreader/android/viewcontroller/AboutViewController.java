/*
 * The About screen builds its view in code, stacking a toolbar, a progress bar and a web viewer in
 * one vertical layout, and then starts loading the about page. The controller is the viewer's
 * callback. Page titles replace the toolbar title, load progress fills the bar, and each new page
 * shows the bar again.
 */
package com.evsanor.pressreader.android.viewcontroller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.view.WebViewerLayout;

import app.R;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.viewcontroller.BaseDialogController;

/**
 * The About screen: a toolbar with the back arrow over the about page (string url_about), with a
 * progress bar while the page loads.
 */
public class AboutViewController extends BaseDialogController implements WebViewerLayout.WebViewerCallback {
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public WebViewerLayout webView;

    public AboutViewController() {
        this((Bundle) null);
    }

    public AboutViewController(Bundle args) {
        super(args);
    }

    public AboutViewController(Intent intent) {
        this(intent.getExtras());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context context = container.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.viewcontroller_bg);

        toolbar = new Toolbar(context);
        toolbar.setTitle(R.string.library_more_about);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The back arrow goes through the router's back handling.
        toolbar.setNavigationOnClickListener(v -> getRouter().handleBack());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The horizontal style draws a bar that fills in proportion to its value. With a max of
        // 100, a progress of 40 fills 40 percent of it.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebViewerLayout(context);
        // The callback is set before loadUrl, so the load's title and progress reports come to
        // this controller.
        webView.callback = this;
        webView.fallbackTitle = context.getString(R.string.library_more_about);
        // A height of 0 with weight 1 gives the viewer all the height left under the toolbar and
        // the bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        webView.loadUrl(context.getString(R.string.url_about));
        return root;
    }

    @Override
    public void onAttach(View view) {
        // Each attach marks the About section as the active navigation button.
        PressApp.instance.appSettings.setNavigationButtonActive(this, ScreenNavigator.NavigationSection.ABOUT);
    }

    @Override
    public void onTitleReceived(String siteTitle) {
        toolbar.setTitle(siteTitle);
    }

    @Override
    public void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
        // The bar stays visible below 100 and hides at 100: 99 keeps it shown, 100 hides it.
        // onPageStarted shows it again for the next page.
        progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
