/*
 * Runs the given action before every draw of the observed view tree. It returns true, so the
 * pending draw always goes ahead.
 */
package app.authorization;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

public final class PreDrawAction implements ViewTreeObserver.OnPreDrawListener {
    public final Function0 action;

    public PreDrawAction(Function0 function0) {
        this.action = function0;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        this.action.invoke();
        return true;
    }
}
