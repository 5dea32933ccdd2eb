package com.app.reader.core.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports the start of a touch, a confirmed single tap and a double tap. The
 * detector is made on the first touch, from the touched view's context.
 */
public abstract class GestureTouchListener implements View.OnTouchListener {
    public GestureDetector detector;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (detector == null) {
            detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    onTouchDown(e);
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    onTap();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    GestureTouchListener.this.onDoubleTap();
                    return true;
                }
            });
        }
        return detector.onTouchEvent(event);
    }

    public void onTouchDown(MotionEvent event) {
    }

    public void onTap() {
    }

    public void onDoubleTap() {
    }
}
