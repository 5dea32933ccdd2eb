/*
 * Swaps a page preview from its placeholder to the loaded drawable once an animation ends; start
 * and repeat events are ignored.
 */
package app.reading.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview;

public class DrawableSwapAnimationListener implements Animation.AnimationListener {
    public final AnimatedPagePreview.ImageCallback holder;
    public final Drawable drawable;

    public DrawableSwapAnimationListener(AnimatedPagePreview.ImageCallback holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the swap to the preview view's UI thread queue until after the end
        // callback returns, rather than changing views inside the animation callback.
        this.holder.preview.previewView.post(() -> {
            // show the drawable
            holder.preview.imageView.setImageDrawable(drawable);

            // hide the placeholder
            holder.preview.placeholderView.setVisibility(View.GONE);
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
