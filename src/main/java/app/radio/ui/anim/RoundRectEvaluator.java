/*
 * Interpolates a rectangle for each animation frame and paints a translucent black overlay into
 * the shared bitmap everywhere outside that rectangle's rounded outline, then invalidates the
 * target view. The same RectF is returned every frame, so a holder of an earlier value sees it
 * change.
 */
package app.radio.ui.anim;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.widget.ImageView;

public class RoundRectEvaluator implements TypeEvaluator {
    public Bitmap bitmap;
    public RectF rect;
    public ImageView target;

    public RoundRectEvaluator(ImageView imageView, Bitmap bitmap) {
        this.target = imageView;
        this.bitmap = bitmap;
        this.rect = new RectF();
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        RectF startPoint = (RectF) startValue;
        RectF endPoint = (RectF) endValue;
        // Offsets are truncated toward zero: left going from 10 to 110 at fraction 0.255 gives 10
        // + (int) 25.5 = 35.
        float left = startPoint.left + ((float) ((int) (fraction * (endPoint.left - startPoint.left))));
        float top = startPoint.top + ((float) ((int) (fraction * (endPoint.top - startPoint.top))));
        float right = startPoint.right + ((float) ((int) (fraction * (endPoint.right - startPoint.right))));
        float bottom = startPoint.bottom + ((float) ((int) (fraction * (endPoint.bottom - startPoint.bottom))));
        Canvas canvas = new Canvas(this.bitmap);
        // Clearing first removes the previous frame's overlay.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Path path = new Path();
        this.rect.set(left, top, right, bottom);
        path.addRoundRect(this.rect, 4.0f, 4.0f, Path.Direction.CW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(path);
        } else {
            // Before API 26, XOR with the full-bitmap clip leaves the same outside-only region.
            canvas.clipPath(path, Region.Op.XOR);
        }
        canvas.drawARGB(136, 0, 0, 0);
        this.target.invalidate();
        return this.rect;
    }
}
