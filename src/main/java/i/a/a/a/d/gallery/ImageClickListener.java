/*
 * Forwards a click on an article image to the images view's listener and passes the clicked view's
 * tag as the Article2. Nothing happens while no listener is set.
 */
package i.a.a.a.d.gallery;

import android.view.View;

import com.evsanor.pressreader.android.reading.simple.ArticleImages;

import app.issue.page.Article2;

public class ImageClickListener implements View.OnClickListener {

	public final ArticleImages images;

	public ImageClickListener(ArticleImages images) {
		this.images = images;
	}

	@Override
	public void onClick(View v) {
		ArticleImages.OnImageClickListener listener = images.listener;
		if (listener != null) {
			listener.onImageClick((Article2) v.getTag());
		}
	}

}
