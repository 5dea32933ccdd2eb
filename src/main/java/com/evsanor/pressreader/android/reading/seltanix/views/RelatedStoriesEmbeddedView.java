/*
 * A related-stories strip that detects story taps itself instead of through per-story click
 * listeners. bindStories keeps the stories and the listener, and attachStoryClick is left empty.
 * onInterceptTouchEvent then maps a short DOWN–UP pair to the story card under the finger and
 * calls onStoryClick, unless the tap lands on that card's menu handle, which keeps its own
 * listener from the base class.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import app.article.util.ArticleUtils;
import app.core.ResourceIds2;
import app.issue.page.Article;

import java.util.List;

public class RelatedStoriesEmbeddedView extends RelatedStoriesView {
    public List<Article> stories;
    public StoryListener listener;

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedStoriesEmbeddedView(Context context) {
        super(context);
    }

    /**
     * Left empty so that cards get no click listener; taps are resolved in onInterceptTouchEvent
     * instead.
     */
    @Override
    public void attachStoryClick(StoryListener listener, Article article, View storyView) {
        // not attached here
    }

    public long lastTouchTime = 0;

    @Override
    public void bindStories(final List<Article> stories, int itemWidth, final StoryListener listener) {
        this.stories = stories;
        this.listener = listener;
        super.bindStories(stories, itemWidth, listener);
    }

    /**
     * Always returns false, so children still receive every event; this method only watches the
     * stream.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves, ancestors are told not to intercept, so the horizontal
                // scroll keeps the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP: {
                // An UP more than 500 ms after the last DOWN, or with no DOWN recorded
                // (lastTouchTime 0), is not treated as a tap.
                if (System.currentTimeMillis() - lastTouchTime > 500)
                    break; // too long for a tap

                Rect r = ArticleUtils.getRectInAncestor(storiesContainer, this);
                // The parent of storiesContainer must be a HorizontalScrollView. Its scroll offset
                // is added, and the container's offset inside this view is removed. For example,
                // ev.getX() 150, scrollX 300 and r.left 20 give x = 430 in container coordinates.
                int translateX = ((HorizontalScrollView)storiesContainer.getParent()).getScrollX() - r.left;
                int translateY = 0 - r.top;

                // transform clicked point from page to storyList coordinates
                Point p = new Point((int)(ev.getX() + translateX), (int)(ev.getY() + translateY));

                // look for item which we've been clicked upon
                int count = storiesContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    ViewGroup container = (ViewGroup)storiesContainer.getChildAt(i);

                    // Only x is tested, since cards fill the row's height. Child i maps to
                    // stories.get(i) because bindStories adds exactly one child per story, in
                    // order.
                    if (p.x >= container.getLeft() && p.x <= container.getRight()) {

                        int itemX = p.x - container.getLeft();
                        int itemY = p.y - container.getTop();

                        View menuItem = container.findViewById(ResourceIds2.related_contextMenu);
                        Rect handleBounds = ArticleUtils.getRectInAncestor(menuItem, container);

                        // Taps inside the menu handle's bounds are left to the handle's own
                        // listener.
                        if (!handleBounds.contains(itemX, itemY))
                            listener.onStoryClick(stories.get(i));
                        break;
                    }
                }
                break;
            }
        }
        return false;
    }
}
