/*
 * A ScaleGestureDetector that catches any Throwable from event handling, prints it, and reports
 * the event as not handled, so such errors never reach the caller's touch code.
 */
package app.publications.flow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class SafeScaleDetector extends ScaleGestureDetector {

    public SafeScaleDetector(Context context, OnScaleGestureListener onScaleGestureListener) {
        super(context, onScaleGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }
}
