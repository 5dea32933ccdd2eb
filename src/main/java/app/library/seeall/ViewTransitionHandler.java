/*
 * A Conductor change listener. When a controller change starts, onChangeStarted passes the stored
 * view to the controller's selectButton. onChangeCompleted only checks its arguments. Both
 * callbacks throw if container or handler is null, so callers must pass both even though only the
 * start callback acts on them.
 */
package app.library.seeall;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class ViewTransitionHandler implements com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {

    public final MoreViewController controller;
    public final View view;

    public ViewTransitionHandler(MoreViewController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onChangeStarted(com.bluelinelabs.conductor.Controller changeTo
            , com.bluelinelabs.conductor.Controller changeFrom, boolean isPush
            , ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
        if (container == null) {
            Intrinsics.checkNotNullParameter(null, "container");
            throw null;
        } else if (handler == null) {
            Intrinsics.checkNotNullParameter(null, "handler");
            throw null;
        } else {
            // This runs when the change begins rather than when it completes, so the selection is
            // applied while the change is still in progress.
            controller.selectButton(view);
        }
    }

    @Override
    public void onChangeCompleted(com.bluelinelabs.conductor.Controller changeTo
            , com.bluelinelabs.conductor.Controller changeFrom, boolean isPush
            , ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
        // Completion has the same non-null contract as the start callback, but nothing else
        // happens here.
        if (container == null) {
            Intrinsics.checkNotNullParameter(null, "container");
            throw null;
        } else if (handler == null) {
            Intrinsics.checkNotNullParameter(null, "handler");
            throw null;
        }
    }
}
