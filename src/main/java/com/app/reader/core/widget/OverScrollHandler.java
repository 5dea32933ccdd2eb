package com.app.reader.core.widget;

/**
 * What an article's parallax scroll view drives as it scrolls: the scroll position it started
 * from, and the offset it has moved since.
 */
public abstract class OverScrollHandler {
    public final int startScrollY;
    public int scrollOffset;

    public OverScrollHandler(int startScrollY) {
        this.startScrollY = startScrollY;
    }

    /** Called with the scroll view's new vertical position. */
    public void onScrolled(int scrollY) {
        scrollOffset = scrollY - startScrollY;
    }
}
