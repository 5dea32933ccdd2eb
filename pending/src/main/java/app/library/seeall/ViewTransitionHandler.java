package app.library.seeall;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class ViewTransitionHandler implements i.c.a.f.d {

    public final MoreViewController controller;
    public final View view;

    public ViewTransitionHandler(MoreViewController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    /**
     * Selects the button for view. A null container or handler throws before any selection
     * happens.
     */
    @Override
    public void a(i.c.a.c changeTo
            , i.c.a.c changeFrom, boolean isPush
            , ViewGroup container, i.c.a.f handler) {
        if (container == null) {
            Intrinsics.throwParameterIsNullException("container");
            throw null;
        } else if (handler == null) {
            Intrinsics.throwParameterIsNullException("handler");
            throw null;
        } else {
            controller.selectButton(view);
        }
    }

    /**
     * Does nothing beyond the null checks on container and handler.
     */
    @Override
    public void b(i.c.a.c changeTo
            , i.c.a.c changeFrom, boolean isPush
            , ViewGroup container, i.c.a.f handler) {
        if (container == null) {
            Intrinsics.throwParameterIsNullException("container");
            throw null;
        } else if (handler == null) {
            Intrinsics.throwParameterIsNullException("handler");
            throw null;
        }
    }
}
