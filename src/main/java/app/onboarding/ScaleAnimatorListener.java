/*
 * Resets the owning press-scale effect when its animator stops: a cancel clears the animator,
 * drops the pressed flag and snaps the view back to scale 1.
 */
package app.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ScaleAnimatorListener
extends AnimatorListenerAdapter {
    public final PressScaleEffect owner;

    public ScaleAnimatorListener(PressScaleEffect pressScaleEffect) {
        this.owner = pressScaleEffect;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        this.owner.animator = null;
        this.owner.pressed = false;
        this.owner.view.setScaleX(1.0f);
        this.owner.view.setScaleY(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Cleared before updatePressState runs, so that call sees no animation in progress.
        this.owner.animator = null;
        this.owner.updatePressState();
    }
}
