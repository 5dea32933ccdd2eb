/*
 * Watches a router's controller changes and closes the registration fragment once a change starts
 * from a dialog controller that is currently showing that fragment. It does this by removing
 * itself from the router and popping the fragment from the fragment's own router. Completed
 * changes are ignored.
 */
package app.registration.account;

import android.view.ViewGroup;

import app.viewcontroller.BaseDialogController;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;

public class ContentTransitionListener implements ControllerChangeHandler.ControllerChangeListener {

    public final CreateAccountListener holder;
    public final Router transitions;

    public ContentTransitionListener(CreateAccountListener holder, Router transitions) {
        this.holder = holder;
        this.transitions = transitions;
    }

    @Override
    public void onChangeStarted(Controller controller, Controller from, boolean isPush, ViewGroup view, ControllerChangeHandler changeHandler) {
        if (from instanceof BaseDialogController
                && ((BaseDialogController) from).getCurrentController() == holder.fragment)
        {
            // Unregistering before the pop means later changes on this router no longer reach this
            // listener.
            transitions.removeChangeListener(this);
            holder.fragment.getRouter().popController(holder.fragment);
        }
    }

    @Override
    public void onChangeCompleted(Controller controller, Controller from, boolean isPush, ViewGroup view, ControllerChangeHandler changeHandler) {}
}
