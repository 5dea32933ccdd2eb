package app.authorization;

import android.view.ViewGroup;

import app.viewcontroller.BaseDialogController;
import kotlin.jvm.internal.Intrinsics;

/**
 * Watches controller changes on the router. It reacts once the dialog holding the authorization
 * controller is changed away.
 */
public final class ContainerDismissListener implements i.c.a.f.d {
    public final AuthorizationViewController fragment;
    public final i.c.a.k router;

    public ContainerDismissListener(AuthorizationViewController authorizationViewController, i.c.a.k router) {
        this.fragment = authorizationViewController;
        this.router = router;
    }

    @Override // i.c.a.f.d
    public void a(i.c.a.c to, i.c.a.c from, boolean isPush, ViewGroup container, i.c.a.f changeHandler) {
        // Both null checks throw, so the lines after them only run with a container and a handler.
        if (container == null) {
            Intrinsics.throwParameterIsNullException("container");
            throw null;
        }
        if (changeHandler == null) {
            Intrinsics.throwParameterIsNullException("handler");
            throw null;
        }
        // Only a change that leaves the dialog wrapping this exact controller counts. Other dialog
        // transitions are ignored.
        if ((from instanceof BaseDialogController) && ((BaseDialogController) from).getCurrentController() == this.fragment) {
            // Unregisters before handing the controller on, so a later change cannot repeat the
            // call.
            this.router.b.remove(this);
            i.c.a.c controller = this.fragment;
            controller.n_2.a(controller);
        }
    }

    /**
     * Only the null checks run here; nothing else happens.
     */
    @Override // i.c.a.f.d
    public void b(i.c.a.c to, i.c.a.c from, boolean isPush, ViewGroup container, i.c.a.f changeHandler) {
        if (container == null) {
            Intrinsics.throwParameterIsNullException("container");
            throw null;
        }
        if (changeHandler == null) {
            Intrinsics.throwParameterIsNullException("handler");
            throw null;
        }
    }
}
