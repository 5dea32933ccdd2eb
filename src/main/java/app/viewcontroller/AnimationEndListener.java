package app.viewcontroller;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the tint and the slid-out view once the slide animation has finished; the counterpart of
 * TintFadeInListener. The start and repeat callbacks do nothing.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    public final View tint;
    public final View view;

    public AnimationEndListener(View tint, View view) {
        this.tint = tint;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The tint may be missing; the view is always there.
        if (tint != null) {
            tint.setVisibility(View.GONE);
        }
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
