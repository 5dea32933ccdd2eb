package app.client.mobile.core.reading.article.toolbar.scroll.behavior;

import android.view.View;
import android.view.ViewGroup;

/**
 * The article toolbar and the bottom bars that the article scroll view slides out of the way while
 * the reader scrolls down and back in while scrolling up. At the end of the article they come
 * back.
 */
public class ToolbarScrollController {
    public final ViewGroup toolbar;
    /** The bars at the bottom, lowest first. */
    public final View[] bottomBars;
    /** Set while the content is scrolled exactly to its end. */
    public boolean reachedEnd;
    public boolean toolbarHidden;

    public ToolbarScrollController(ViewGroup toolbar, View... bottomBars) {
        this.toolbar = toolbar;
        this.bottomBars = bottomBars;
    }

    public void setToolbarHidden(boolean hidden) {
        this.toolbarHidden = hidden;
    }

    /**
     * Runs a moment after the end was reached: if the content is still at its end, the toolbar and
     * the visible bars slide back in.
     */
    public void onReachedEnd() {
        if (!reachedEnd) {
            return;
        }
        setToolbarHidden(false);
        if (toolbar != null) {
            toolbar.animate().translationY(0f).setDuration(200L);
        }
        if (bottomBars != null) {
            for (View bar : bottomBars) {
                if (bar.getVisibility() == View.VISIBLE) {
                    bar.animate().translationY(0f).setDuration(200L);
                }
            }
        }
    }
}
