/*
 * At element end, stores the element's text body in the shared box, overwriting any earlier value.
 */
package app.article.util;

import android.sax.EndTextElementListener;

import app.notify.Box;

public final class TextValueListener implements EndTextElementListener {
	private final Box target;
	@Override
	public final void end(String body) {
		target.value = body;
	}

	public TextValueListener(Box holder) {
		super();
		this.target = holder;
	}
}
