/*
 * The state is zoom, panX and panY. Every change (pinch, drag, setZoom, a new drawable, a new
 * size) ends in updateMatrix, which rebuilds the whole matrix from them: fit scale times zoom,
 * centred, then shifted by the pan clamped to the image edges. onTouchEvent feeds every event to
 * both detectors. Tap callbacks go to doubleTapListener and report false when none is set.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fits the view and can be pinched to zoom (1x to 4x) and dragged while zoomed; taps
 * and double taps go to the listener set with setOnDoubleTapListener.
 */
public class TouchImageView extends AppCompatImageView {

    public static final float MAX_ZOOM = 4f;

    public float zoom = 1f;
    public float panX;
    public float panY;
    public GestureDetector.OnDoubleTapListener doubleTapListener;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply, and setZoom clamps the result: zoom 3.5 with a factor of
                // 1.5 gives 5.25, which becomes 4.
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the image fits, so a drag is not handled here.
                if (zoom <= 1f) {
                    return false;
                }
                // distance is the previous position minus the current one, so subtracting it moves
                // the image with the finger.
                panX -= distanceX;
                panY -= distanceY;
                updateMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    /** Zooms around the centre, within 1x (the whole image fits) and MAX_ZOOM. */
    public void setZoom(float scale) {
        zoom = Math.max(1f, Math.min(MAX_ZOOM, scale));
        if (zoom == 1f) {
            panX = 0f;
            panY = 0f;
        }
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The fit scale depends on the drawable's intrinsic size, so it is recomputed.
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit scale and the pan limits depend on the view size.
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed image keeps the gesture from the pager so that it can be dragged.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        }
        // Always true, so this view keeps getting the rest of each gesture.
        return true;
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Before layout, or for a drawable with no intrinsic size, the matrix is left as it was.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // For example, a 1000×800 view with a 500×500 image gives fit min(2, 1.6) = 1.6. At zoom 2
        // the scale is 3.2 and the image 1600×1600, so the pan may reach ±300 across and ±400
        // down.
        float fit = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
                (float) viewHeight / drawable.getIntrinsicHeight());
        float scale = fit * zoom;
        float width = drawable.getIntrinsicWidth() * scale;
        float height = drawable.getIntrinsicHeight() * scale;
        // The image may be dragged only as far as its edges.
        float maxPanX = Math.max(0f, (width - viewWidth) / 2f);
        float maxPanY = Math.max(0f, (height - viewHeight) / 2f);
        panX = Math.max(-maxPanX, Math.min(maxPanX, panX));
        panY = Math.max(-maxPanY, Math.min(maxPanY, panY));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Translating after the scale works in view pixels. In the example, x = (1000 − 1600) / 2
        // + panX = −300 + panX, so panX 300 puts the image's left edge at 0.
        matrix.postTranslate((viewWidth - width) / 2f + panX, (viewHeight - height) / 2f + panY);
        setImageMatrix(matrix);
    }
}
