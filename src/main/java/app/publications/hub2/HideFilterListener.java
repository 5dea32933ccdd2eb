/*
 * Removes the filter view from layout when its animation ends; the other animation events keep the
 * adapter's empty defaults.
 */
package app.publications.hub2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

/** Hides the filter view once its closing animation has ended. */
public final class HideFilterListener extends AnimatorListenerAdapter {
    public final PublicationsFilterView view;

    public HideFilterListener(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animator also reports its end, so this runs then too.
        view.setVisibility(android.view.View.GONE);
    }
}
