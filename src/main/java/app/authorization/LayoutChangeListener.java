/*
 * Rebinds the controller's skip and close buttons after every layout pass of the view this
 * listener is attached to, so their placement follows the new bounds. The reported coordinates are
 * not used.
 */
package app.authorization;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final AuthorizationViewController fragment;

    public LayoutChangeListener(AuthorizationViewController authorizationViewController) {
        this.fragment = authorizationViewController;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (view != null) {
            this.fragment.bindSkipAndCloseButtons();
        } else {
            // A null view is not skipped. It fails the Kotlin parameter null check instead.
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
        }
    }
}
