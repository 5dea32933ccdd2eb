/*
 * A SAX end-of-element callback that stores the element's text in the issue field of the given
 * StatusHolder, replacing any earlier value.
 */
package app.article.util;

import android.sax.EndTextElementListener;

import app.feed.net.StatusHolder;

public final class TextElementListener implements EndTextElementListener {

    private final StatusHolder target;

    public TextElementListener(StatusHolder holder) {
        this.target = holder;
    }

    @Override
    public final void end(String data) {
        this.target.issue = data;
    }
}
