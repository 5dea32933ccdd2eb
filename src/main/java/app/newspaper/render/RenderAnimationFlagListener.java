/*
 * Keeps view.edgeGlowTop true only while the animation runs: it is set on start, cleared on end
 * and left alone on repeat.
 */
package app.newspaper.render;

import android.view.animation.Animation;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

public class RenderAnimationFlagListener implements Animation.AnimationListener {

    public final BaseRenderView view;

    public RenderAnimationFlagListener(BaseRenderView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.edgeGlowTop = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.edgeGlowTop = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
