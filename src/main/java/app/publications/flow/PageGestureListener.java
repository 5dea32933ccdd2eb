/*
 * Touch listener for a page view that detects a two-finger pinch on its own and passes other
 * events to a GestureDetector for taps and flings. onTouch stores the pointer count in the
 * PinchState, starts measuring the finger span on action code 261 when more than one pointer is
 * down, clears it on ACTION_UP, and calls onPinchZoomOut once the span has changed by more than
 * 100px. Taps reach onSingleTapAction and onDoubleTapAction through PagerGestureCallbacks. onTouch
 * always returns false, so the view still handles every event itself.
 */
package app.publications.flow;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PageGestureListener implements View.OnTouchListener {
    /**
     * Receives only the events that the pinch logic in onTouch did not consume.
     */
    public final GestureDetector detector = new GestureDetector(new PagerGestureCallbacks());
    /**
     * Keeps pinch tracking across successive onTouch calls; startDistance starts at 0 and is set
     * to -1 whenever tracking ends.
     */
    public final PinchState pinchState = new PinchState();

    public final class PagerGestureCallbacks extends GestureDetector.SimpleOnGestureListener {
        private PagerGestureCallbacks() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // Runs the hook and then returns false, so the detector treats the double tap as not
            // handled.
            PageGestureListener.this.onDoubleTapAction();
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float y = e2.getY() - e1.getY();
                float x = e2.getX() - e1.getX();
                // A fling counts only if it is mostly horizontal, travels more than 100px and
                // moves faster than 100 px/s. For example, dx=150, dy=40, vx=300 passes, while
                // dx=150, dy=200 fails because the vertical travel is larger.
                if (Math.abs(x) > Math.abs(y) && Math.abs(x) > 100.0f && Math.abs(velocityX) > 100.0f) {
                    if (x > 0.0f) {
                        PageGestureListener pageGestureListener = PageGestureListener.this;
                        if (pageGestureListener == null) {
                            throw null;
                        }
                    } else {
                        PageGestureListener pageGestureListener2 = PageGestureListener.this;
                        if (pageGestureListener2 == null) {
                            throw null;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception here is printed rather than thrown, and the fling still reports
                // false.
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            PageGestureListener.this.onSingleTapAction(motionEvent);
            // Runs the hook first, then returns the base class result.
            return super.onSingleTapUp(motionEvent);
        }
    }

    public final class PinchState {
        public boolean pinching;
        public int pointerCount;
        public int startDistance;

        private PinchState() {
        }

        /**
         * Measures the distance between pointers 0 and 1, so at least two pointers must be down;
         * onTouch calls it only when pointerCount is above 1. For example, points (0,0) and
         * (300,400) give 500.
         */
        public final int spanDistance(MotionEvent motionEvent) {
            float x = motionEvent.getX(0) - motionEvent.getX(1);
            float y = motionEvent.getY(0) - motionEvent.getY(1);
            // The cast to int truncates, so a span of 499.9 becomes 499.
            return (int) Math.sqrt((double) ((x * x) + (y * y)));
        }
    }

    public void onSingleTapAction(MotionEvent motionEvent) {
        throw null;
    }

    public void onDoubleTapAction() {
        throw null;
    }

    public void onPinchZoomOut() {
        throw null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean consumed = false;
        PinchState pinchState2 = this.pinchState;
        if (pinchState2 == null) {
            throw null;
        }
        // Refreshed on every event, before any branch below reads it.
        pinchState2.pointerCount = motionEvent.getPointerCount();
        // A pinch starts only when this action arrives with more than one pointer; the span at
        // that moment becomes the baseline.
        if (motionEvent.getAction() == 261) {
            if (pinchState2.pointerCount > 1) {
                pinchState2.pinching = true;
                pinchState2.startDistance = pinchState2.spanDistance(motionEvent);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Releasing the finger ends any pinch, so the next move cannot fire a zoom against an
            // old baseline.
            pinchState2.pinching = false;
            pinchState2.startDistance = -1;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && pinchState2.pinching && pinchState2.pointerCount > 1 && pinchState2.startDistance != -1 && Math.abs(pinchState2.startDistance - pinchState2.spanDistance(motionEvent)) > 100) {
            // A two-finger span change of more than 100px is handled here instead of by the gesture detector.
            pinchState2.pinching = false;
            pinchState2.startDistance = -1;
            // Tracking is reset before the hook runs, so one pinch fires it at most once. For
            // example, with a baseline of 400 a span of 280 (change 120) fires, while 350 (change
            // 50) does not.
            onPinchZoomOut();
            consumed = true;
        }
        // A consumed event is kept from the detector, so the same event cannot also count as a tap
        // or a fling.
        if (!consumed) {
            this.detector.onTouchEvent(motionEvent);
        }
        // Always false, even after a pinch fires, so the view and any other handlers still see the
        // event.
        return false;
    }
}
