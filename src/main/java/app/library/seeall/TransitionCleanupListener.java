/*
 * Attach it to a container's layout transition; once the transition has fully ended, it unhooks
 * itself and clears the transition, so later changes to that layout are not animated.
 */
package app.library.seeall;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

/**
 * Removes the layout transition from the container once the transition has finished.
 */
public final class TransitionCleanupListener implements LayoutTransition.TransitionListener {

    public final ViewGroup container;

    public TransitionCleanupListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup viewGroup,
                                View view, int i) {
        // No-Op
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup viewGroup,
                              View view, int i) {
        // endTransition can fire for each animated child, and the isRunning check delays teardown
        // until no animation is left running.
        if (transition != null && !transition.isRunning()) {
            // The listener is removed first because it reads the container's transition; clearing
            // the transition before this line would leave null here.
            container.getLayoutTransition().removeTransitionListener(this);
            container.setLayoutTransition(null);
        }
    }
}
