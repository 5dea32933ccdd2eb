/*
 * Resets the controller's dialog layout and requests a new layout of its root view.
 * SocialButtonsRenderer posts it after rebuilding the sign-in buttons.
 */
package app.authorization;

import android.app.Activity;
import android.view.ViewGroup;

import app.article.util.ArticleUtils;

public final class RelayoutRunnable implements Runnable {
    public final SocialButtonsRenderer renderer;

    public RelayoutRunnable(SocialButtonsRenderer socialButtonsRenderer) {
        this.renderer = socialButtonsRenderer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Activity activity = this.renderer.fragment.getActivity();
        // It does nothing when there is no activity or the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            ArticleUtils.resetDialogLayout(this.renderer.fragment);
            ViewGroup rootView = this.renderer.fragment.rootView;
            if (rootView != null) {
                rootView.requestLayout();
            }
        }
    }
}
