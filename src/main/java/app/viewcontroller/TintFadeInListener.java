/*
 * Makes the tint view visible once an animation ends. Start and repeat do nothing, so the tint
 * keeps its earlier visibility until the end callback.
 */
package app.viewcontroller;

import android.view.View;
import android.view.animation.Animation;

public final class TintFadeInListener implements Animation.AnimationListener {
    public final View tint;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View view = this.tint;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public TintFadeInListener(View view) {
        this.tint = view;
    }
}
