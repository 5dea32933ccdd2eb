/*
 * A ScrollView that leaves multi-pointer touches to its children and treats any error from the
 * base touch interception as no interception. It reports scroll offsets to a PagesCallback only
 * when the position differs from the last one recorded.
 */
package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.publications.flow.PagesCallback;

public class LocalStoreScrollView extends ScrollView {

    public PagesCallback scrollListener;

    public int lastScrollX;
    public int lastScrollY;

    public LocalStoreScrollView(Context context) {
        super(context);
    }

    public LocalStoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalStoreScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With two or more pointers down the view never intercepts, so multi-touch gestures go to
        // the child views instead of starting a scroll.
        if (ev.getPointerCount() > 1) {
            return false;
        }
        // Any Throwable from the base interception is printed and swallowed, and the method then
        // returns false.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Only notify when the position actually moved since the last callback
        if (scrollListener != null && (lastScrollX != l || lastScrollY != t)) {
            scrollListener.onResult(this, l, t);
        }
        // The position is recorded even when no listener is set, so a listener attached later is
        // compared against the current offsets.
        lastScrollX = l;
        lastScrollY = t;
    }

    public void setScrollListener(PagesCallback scrollListener) {
        this.scrollListener = scrollListener;
    }
}
