/*
 * Touch listener that passes every event to a scale detector and focuses the view while more than
 * one pointer is down.
 */
package app.publications.flow;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public final class ScaleTouchListener implements View.OnTouchListener {
    public final ScaleGestureDetector detector;

    public ScaleTouchListener(ScaleGestureDetector detector2) {
        this.detector = detector2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector sees every event, single-pointer or multi-pointer, before the pointer count
        // is checked.
        boolean result = this.detector.onTouchEvent(motionEvent);
        // Only multi-touch events that are not cancelled report the detector's result.
        if (motionEvent.getPointerCount() > 1) {
            // Focus is requested on every multi-pointer event, even one whose result is then
            // discarded.
            view.requestFocus();
            if (motionEvent.getAction() != 3) {
                return result;
            }
        }
        // Single-pointer events always return false, which leaves them to the view's own handling.
        return false;
    }
}
