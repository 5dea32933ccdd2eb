/*
 * SAX end-text callback: each time the watched element closes, its text overwrites the Box value,
 * so the last occurrence wins.
 */
package app.authorization.ui;

import android.sax.EndTextElementListener;

import app.notify.Box;

public final class ActivationNumberListener implements EndTextElementListener {
    private final Box<String> holder;

    @Override
    public final void end(String it) {
        this.holder.value = it;
    }

    public ActivationNumberListener(Box<String> holder) {
        this.holder = holder;
    }
}
