/*
 * Stores an element's end text unchanged into a shared box, replacing any earlier value, for
 * reading after parsing.
 */
package app.feed.net;

import android.sax.EndTextElementListener;

import app.notify.Box;

public final class TextFieldSetter2 implements EndTextElementListener {
    public final Box target;

    public TextFieldSetter2(Box target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        target.value = body;
    }
}
