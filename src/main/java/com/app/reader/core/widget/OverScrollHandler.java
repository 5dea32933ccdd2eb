package com.app.reader.core.widget;

/**
 * What an article's parallax scroll view drives as it scrolls.
 */
public interface OverScrollHandler {
    /** Called with the scroll view's new vertical position. */
    void onScrolled(int scrollY);
}
