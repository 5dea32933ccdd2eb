/*
 * A horizontal-or-vertical LinearLayout that inflates a logo image and two progress bars into
 * itself, whichever constructor is used. It exposes them so callers can toggle the logo and the
 * first spinner, and read the logo's declared width.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.base.shared.core.LayoutRes;
import app.core.ResourceIds2;

public class LogoLoaderLayout extends LinearLayout {

	public ImageView logoImage;
	public ProgressBar progressBar;
	public ProgressBar progressBar2;

	public LogoLoaderLayout(Context context) {
		super(context);
        initViews(context);
	}

	public LogoLoaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        initViews(context);
	}

    /**
     * Four-argument constructor, only present on API 21 and later.
     */
    @TargetApi(21)
	public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(context);
	}

	public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

	/**
	 * Called from every constructor, so all three view fields are set before any other method can
	 * use them.
	 */
	public final void initViews(Context context) {
		LayoutInflater.from(context).inflate(LayoutRes.logoloader, this);

		logoImage = (ImageView) findViewById(ResourceIds2.logoImage);
		progressBar = (ProgressBar) findViewById(ResourceIds2.logoProgress);
		progressBar2 = (ProgressBar) findViewById(ResourceIds2.logoProgress2);
	}

	/**
	 * Declared layout width of the logo, not its measured width.
	 */
	public int getLogoWidth() {
		return logoImage.getLayoutParams().width;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public ProgressBar getProgressBar2() {
		return progressBar2;
	}

	/**
	 * Only the first progress bar; the second is reachable through getProgressBar2.
	 */
	public void setLogoProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

	public void setLogoVisibility(int visibility) {
		logoImage.setVisibility(visibility);
	}

}
