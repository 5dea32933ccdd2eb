/*
 * A double-tap listener on a gallery image that acts only on single taps. Each confirmed single
 * tap flips the gallery's swipeEnabled flag, shows the page's info layout when the flag turns off
 * and hides it when it turns on. Every callback returns false.
 */
package i.a.a.a.d.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

import app.core.ResourceIds2;

public class GalleryTapListener implements GestureDetector.OnDoubleTapListener {

	public final GalleryPagerAdapter adapter;
	public final View view;

	public GalleryTapListener(GalleryPagerAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		ArticleGallery gallery = adapter.gallery;
		gallery.swipeEnabled = !gallery.swipeEnabled;
		View layout = view.findViewById(ResourceIds2.dataLayout);
		int visible = gallery.swipeEnabled ?
			View.INVISIBLE : View.VISIBLE;
		layout.setVisibility(visible);
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

}
