/*
 * Scale listener that clicks the target view when a scale gesture ends with the detector's last
 * scale factor at 1.0 or above. For example, 1.02 clicks and 0.97 does not. Errors from the click
 * are printed.
 */
package app.publications.flow;

import android.view.ScaleGestureDetector;
import android.view.View;

public final class ScaleEndListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final View target;

    public ScaleEndListener(View view) {
        this.target = view;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        // The base class runs first; the click check comes after it.
        super.onScaleEnd(scaleGestureDetector);
        try {
            if (scaleGestureDetector.getScaleFactor() >= 1.0f) {
                this.target.performClick();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
