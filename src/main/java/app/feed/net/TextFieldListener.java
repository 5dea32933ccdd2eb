/*
 * SAX end-of-element callback that stores the element's text in the given Box, replacing any
 * earlier value.
 */
package app.feed.net;

import android.sax.EndTextElementListener;

import app.notify.Box;

public final class TextFieldListener implements EndTextElementListener {
    public final Box errorMessage;

    public TextFieldListener(Box errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void end(String text) {
        this.errorMessage.value = text;
    }
}
