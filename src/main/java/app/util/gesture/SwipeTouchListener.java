/*
 * Feeds the view's touch events through a GestureDetector whose callbacks sort them into three
 * cases. A single tap calls onTap, and a fast, long, mostly horizontal fling calls onSwipeLeft or
 * onSwipeRight by its direction. All three are empty here, for subclasses to override.
 */
package app.util.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a tap and a horizontal swipe (left or right) on a view apart; subclasses react to those
 * they need.
 */
public class SwipeTouchListener implements View.OnTouchListener {
    /**
     * Thresholds are in raw pixels and pixels per second, with no density scaling.
     */
    static final int SWIPE_DISTANCE = 100;
    static final int SWIPE_VELOCITY = 100;

    final GestureDetector detector;

    public SwipeTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event keeps the rest of the gesture flowing to the
                // detector; without it no tap or fling would be reported.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // A fling whose start event is unknown is not treated as a swipe.
                if (start == null) {
                    return false;
                }
                float dx = end.getX() - start.getX();
                float dy = end.getY() - start.getY();
                // For example, dx=150, dy=40 and velocityX=500 is a right swipe, dx=-80 is too
                // short, and dx=120 with dy=130 is too vertical.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                // Unhandled flings return false, so the view's other touch handling still sees
                // them.
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void onTap() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
