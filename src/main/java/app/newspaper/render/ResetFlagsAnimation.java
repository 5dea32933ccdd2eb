/*
 * Offset animation on a render view that, after each step the parent OffsetAnimation applies, sets
 * the view's zooming, scrolling, flinging and dragging flags to false, so they stay cleared on
 * every frame.
 */
package app.newspaper.render;

import android.view.animation.Transformation;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

public class ResetFlagsAnimation extends BaseRenderView.OffsetAnimation {
    public final BaseRenderView view;

    public ResetFlagsAnimation(final BaseRenderView baseRenderView, final float fromOffset, final float toOffset) {
        baseRenderView.super(fromOffset, toOffset);
        this.view = baseRenderView;
    }

    public void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        final BaseRenderView view = this.view;
        view.zooming = false;
        view.scrolling = false;
        view.flinging = false;
        view.dragging = false;
    }
}
