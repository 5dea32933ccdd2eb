/*
 * Keeps view.edgeGlowBottom true only while the animation runs: it is set on start, cleared on end
 * and left alone on repeat.
 */
package app.newspaper.render;

import android.view.animation.Animation;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

public class RenderAnimationStateListener implements Animation.AnimationListener {

    public final BaseRenderView view;

    public RenderAnimationStateListener(BaseRenderView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.edgeGlowBottom = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.edgeGlowBottom = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
