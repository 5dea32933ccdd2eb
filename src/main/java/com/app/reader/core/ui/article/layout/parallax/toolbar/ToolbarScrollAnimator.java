package com.app.reader.core.ui.article.layout.parallax.toolbar;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.app.reader.core.widget.OverScrollHandler;

import java.util.List;

/**
 * Slides the toolbar (and the views that go with it) up as the article scrolls down, and back as
 * it scrolls up. Over a header image (collapsible) the toolbar stays until the scroll has passed
 * its height.
 */
public class ToolbarScrollAnimator extends OverScrollHandler {
    public final Toolbar toolbar;
    public final boolean collapsible;
    public final List<View> followingViews;

    public ToolbarScrollAnimator(Toolbar toolbar, boolean collapsible, int startScrollY, List<View> followingViews) {
        super(startScrollY);
        this.toolbar = toolbar;
        this.collapsible = collapsible;
        this.followingViews = followingViews;
    }

    @Override
    public void onScrolled(int scrollY) {
        super.onScrolled(scrollY);
        int height = toolbar.getHeight();
        int offset = collapsible ? Math.max(0, scrollOffset - height) : scrollOffset;
        float translation = -Math.max(0, Math.min(height, offset));
        toolbar.setTranslationY(translation);
        for (View view : followingViews) {
            view.setTranslationY(translation);
        }
    }
}
