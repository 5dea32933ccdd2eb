/*
 * Click listener that forwards every click to cancel() on the ControllerHolder it was built with.
 */
package app.viewcontroller;

import android.view.View;

public final class ControllerClickListener2 implements View.OnClickListener {

    public final ControllerHolder controller;

    @Override
    public final void onClick(View view) {
        controller.cancel();
    }

    public ControllerClickListener2(ControllerHolder controller, View view) {
        this.controller = controller;
    }
}
