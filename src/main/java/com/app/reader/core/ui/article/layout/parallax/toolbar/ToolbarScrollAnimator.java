package com.app.reader.core.ui.article.layout.parallax.toolbar;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.app.reader.core.widget.OverScrollHandler;

import app.ui.panels.animation.PanelAnimator;

import java.util.List;

/**
 * The article toolbar's panel animator: it tints the toolbar (PanelAnimator) and slides it (and
 * the views that go with it) up as the article scrolls down, and back as it scrolls up. Over a
 * header image (collapsible) the toolbar stays until the scroll has passed its height.
 */
public abstract class ToolbarScrollAnimator extends PanelAnimator implements OverScrollHandler {
    public final Toolbar toolbar;
    public final boolean collapsible;
    public final List<View> followingViews;
    public final int startScrollY;
    public int scrollOffset;

    public ToolbarScrollAnimator(Toolbar toolbar, boolean collapsible, int startScrollY, List<View> followingViews) {
        super(toolbar, collapsible, startScrollY, followingViews);
        this.toolbar = toolbar;
        this.collapsible = collapsible;
        this.followingViews = followingViews;
        this.startScrollY = startScrollY;
    }

    @Override
    public void onScrolled(int scrollY) {
        scrollOffset = scrollY - startScrollY;
        int height = toolbar.getHeight();
        int offset = collapsible ? Math.max(0, scrollOffset - height) : scrollOffset;
        float translation = -Math.max(0, Math.min(height, offset));
        toolbar.setTranslationY(translation);
        for (View view : followingViews) {
            view.setTranslationY(translation);
        }
    }
}
