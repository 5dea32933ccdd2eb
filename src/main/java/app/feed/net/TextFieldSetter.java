/*
 * Stores each ended element's text in the target Box, so the last matching element wins.
 */
package app.feed.net;

import android.sax.EndTextElementListener;

import app.notify.Box;

public final class TextFieldSetter implements EndTextElementListener {
    public final Box target;

    public TextFieldSetter(Box target) {
        this.target = target;
    }

    @Override
    public void end(String text) {
        this.target.value = text;
    }
}
