/*
 * Draws a logo centred on the canvas at a computed width, using one shared default logo unless
 * this instance holds its own copy.
 */
package app.onboarding;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.core.DrawableIds;
import app.di.providers.PressApp;

public class WatermarkDrawable extends Drawable {
    public static final Drawable defaultLogo =
            PressApp.instance.appContext.getResources()
                    .getDrawable(DrawableIds.logotype_stack_transparent).mutate();
    public Drawable logo;

    public float scale = 0;
    public int width = 0;

    @Override
    public void draw(Canvas canvas) {
        Drawable toDraw = logo != null ? logo : defaultLogo;
        // A nonzero width field wins, else canvas width divided by scale, or half the canvas when
        // scale is 0; an 800-pixel canvas with both fields 0 gives 400.
        int w = width == 0 ? (int) ((this.scale == 0 ? canvas.getWidth() / 2 : canvas.getWidth() / this.scale)) : width;
        // Keeps the logo's aspect ratio: a 200 by 100 intrinsic logo at width 400 gives height
        // 200, placed from left (800 - 400) / 2 = 200.
        int h = (int) (toDraw.getIntrinsicHeight() * w * 1.0F / toDraw.getIntrinsicWidth());
        Rect bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        bounds.left = (canvas.getWidth() - w) / 2;
        bounds.right = bounds.left + w;
        bounds.top = (canvas.getHeight() - h) / 2;
        bounds.bottom = bounds.top + h;
        toDraw.setBounds(bounds);
        toDraw.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        if (logo == null) {
            // A private copy is made first so the alpha change leaves the shared default unchanged
            // for other instances.
            logo = defaultLogo.getConstantState().newDrawable().mutate();
        }
        logo.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    static {
        defaultLogo.setAlpha(25);
    }
}
