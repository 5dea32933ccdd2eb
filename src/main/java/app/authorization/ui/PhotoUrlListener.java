/*
 * SAX end-text hook storing the element's text in its Box so code outside the parser can read it
 * later.
 */
package app.authorization.ui;

import android.sax.EndTextElementListener;

import app.notify.Box;

public final class PhotoUrlListener implements EndTextElementListener {
    private final Box<String> holder;

    @Override
    public final void end(String text) {
        this.holder.value = text;
    }

    public PhotoUrlListener(Box<String> holder) {
        this.holder = holder;
    }
}
