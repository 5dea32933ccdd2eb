/*
 * A Glide target for one gallery page. When the image is ready it hides the page's progress bar,
 * sets the drawable on the zoomable view and resets zoom to 1.
 */
package i.a.a.a.d.gallery;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.evsanor.pressreader.android.view.TouchImageView;

import com.bumptech.glide.request.target.SimpleTarget;

public class GalleryImageTarget extends SimpleTarget {

	public final ProgressBar progressBar;
	public final TouchImageView imageView;

	public GalleryImageTarget(GalleryPagerAdapter adapter, ProgressBar progressBar, TouchImageView imageView) {
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	@Override
	public void onResourceReady(Object bitmap, com.bumptech.glide.request.transition.Transition transition) {
		// The loaded resource is cast to Drawable, so the request that feeds this target must
		// produce one.
		Drawable drawable = (Drawable) bitmap;
		progressBar.setVisibility(View.GONE);
		imageView.setImageDrawable(drawable);
		imageView.setZoom(1.0f);
	}

}
