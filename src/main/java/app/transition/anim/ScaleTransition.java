/*
 * Animates Conductor controller changes by fading the whole view and scaling its inner root_view.
 * On push the incoming view fades in while its root grows from 0.95 to full size. On pop the
 * outgoing view fades out while its root shrinks from full size to scale.
 */
package app.transition.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.core.ResourceIds2;

import java.util.ArrayList;

public final class ScaleTransition extends com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler {
    public final float scale;


    public ScaleTransition() {
        this.scale = 0.95f;
    }

    /**
     * Passes -1 as the duration to the base class together with the given remove-on-push flag.
     */
    public ScaleTransition(boolean removesFromViewOnPush) {
        super(-1L, removesFromViewOnPush);
        this.scale = 0.95f;
    }

    @Override
    public Animator getAnimator(ViewGroup container, View from, View to,
                      boolean isPush, boolean toAddedToContainer) {
        AnimatorSet animator = new AnimatorSet();
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        // When a view has no root_view child only the fade runs. When neither branch applies, such
        // as a push with no incoming view, the set plays an empty list.
        if (isPush && to != null) {
            View rootView = to.findViewById(ResourceIds2.root_view);
            if (rootView != null) {
                ObjectAnimator e = ObjectAnimator.ofFloat(rootView, View.SCALE_X,
                        new float[]{scale, 1f});
                e.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorList.add(e);
                ObjectAnimator e1 =
                        ObjectAnimator.ofFloat(rootView, View.SCALE_Y, new float[]{0.95f, 1.0f});
                e1.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorList.add(e1);
            }
            // Alpha targets the whole incoming view rather than just root_view, so the entire
            // screen fades in.
            animatorList.add(ObjectAnimator.ofFloat(to, View.ALPHA, new float[]{0.0f, 1.0f}));
        } else if (!isPush && from != null) {
            View rootView = from.findViewById(ResourceIds2.root_view);
            if (rootView != null) {
                animatorList.add(
                        ObjectAnimator.ofFloat(rootView, View.SCALE_X, new float[]{1.0f, scale}));
                animatorList.add(
                        ObjectAnimator.ofFloat(rootView, View.SCALE_Y, new float[]{1.0f, scale}));
            }
            animatorList.add(ObjectAnimator.ofFloat(from, View.ALPHA, new float[]{1.0f, 0.0f}));
        }
        animator.playTogether(animatorList);

        return animator;
    }

    // The outgoing view is left as it is.
    @Override
    public void resetFromView(View from) {
    }
}
