/*
 * Slides controller views vertically: a pushed view drops in from one height above its place, and
 * a popped view moves up by its own height.
 */
package app.transition.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class SlideVerticalTransition extends com.bluelinelabs.conductor.changehandler.VerticalChangeHandler {

    public SlideVerticalTransition(long duration, boolean removeOnPush) {
        super(duration, removeOnPush);
    }

    public SlideVerticalTransition() {
    }

    @Override
    public Animator getAnimator(ViewGroup container, View from, View to,
                      boolean isPush, boolean toAddedToContainer) {

        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        if (isPush && to != null) {
            // Height is read when the animator is built, so a view that is not yet laid out
            // reports 0 and does not move.
            float value = to.getHeight();
            animatorList.add(ObjectAnimator.ofFloat(to, View.TRANSLATION_Y, new float[]{-1f * value, 0f}));
        } else if (!isPush && from != null) {
            float value = from.getHeight();
            // With a single value the animator starts from the view's current translation and ends
            // one height above.
            animatorList.add(ObjectAnimator.ofFloat(from, View.TRANSLATION_Y, new float[]{-1f * value}));
        }

        set.playTogether(animatorList);

        return set;
    }

    @Override
    public com.bluelinelabs.conductor.ControllerChangeHandler copy() {
        return new SlideVerticalTransition(getAnimationDuration(), removesFromViewOnPush());
    }

}
