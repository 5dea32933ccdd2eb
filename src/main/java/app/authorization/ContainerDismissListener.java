/*
 * Watches the controller changes on a Conductor router. When the dialog controller hosting the
 * authorization controller starts being changed away, it pops the authorization controller as
 * well. The listener never registers itself; whoever creates it adds it to the router. It removes
 * itself on the first match, so it pops at most once per registration.
 */
package app.authorization;

import android.view.ViewGroup;

import app.viewcontroller.BaseDialogController;
import kotlin.jvm.internal.Intrinsics;

public final class ContainerDismissListener implements com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {
    public final AuthorizationViewController fragment;
    public final com.bluelinelabs.conductor.Router router;

    public ContainerDismissListener(AuthorizationViewController authorizationViewController, com.bluelinelabs.conductor.Router router) {
        this.fragment = authorizationViewController;
        this.router = router;
    }

    @Override // com.bluelinelabs.conductor.ControllerChangeHandler.d
    public void onChangeStarted(com.bluelinelabs.conductor.Controller to, com.bluelinelabs.conductor.Controller from, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler changeHandler) {
        // A null container or handler fails the Kotlin parameter null check and throws before any
        // handling.
        if (container == null) {
            Intrinsics.checkNotNullParameter(null, "container");
            throw null;
        }
        if (changeHandler == null) {
            Intrinsics.checkNotNullParameter(null, "handler");
            throw null;
        }
        // It acts only when the outgoing controller is a BaseDialogController whose current child
        // is this authorization controller. Every other transition on the same router is ignored.
        if ((from instanceof BaseDialogController) && ((BaseDialogController) from).getCurrentController() == this.fragment) {
            // The listener unregisters before calling popController, so the change events that the
            // pop starts do not reach this listener again.
            this.router.removeChangeListener(this);
            com.bluelinelabs.conductor.Controller controller = this.fragment;
            controller.getRouter().popController(controller);
        }
    }

    /**
     * Completion only validates its arguments. All handling happens when the change starts.
     */
    @Override // com.bluelinelabs.conductor.ControllerChangeHandler.d
    public void onChangeCompleted(com.bluelinelabs.conductor.Controller to, com.bluelinelabs.conductor.Controller from, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler changeHandler) {
        if (container == null) {
            Intrinsics.checkNotNullParameter(null, "container");
            throw null;
        }
        if (changeHandler == null) {
            Intrinsics.checkNotNullParameter(null, "handler");
            throw null;
        }
    }
}
