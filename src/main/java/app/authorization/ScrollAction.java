/*
 * Runs the given action on every scroll change in the observed view tree, so a position fix such
 * as AlignToAnchorAction can follow scrolling.
 */
package app.authorization;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

public final class ScrollAction implements ViewTreeObserver.OnScrollChangedListener {
    public final Function0 action;

    public ScrollAction(Function0 function0) {
        this.action = function0;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        this.action.invoke();
    }
}
