package app.registration.account;

import android.view.ViewGroup;

import app.viewcontroller.BaseDialogController;
import i.c.a.c;
import i.c.a.f;
import i.c.a.k;

/**
 * Fires its callback at most once: only on a transition away from a dialog whose current
 * controller is this holder's fragment.
 */
public class ContentTransitionListener implements f.d {

    public final CreateAccountListener holder;
    public final k transitions;

    public ContentTransitionListener(CreateAccountListener holder, k transitions) {
        this.holder = holder;
        this.transitions = transitions;
    }

    @Override
    public void a(c controller, c from, boolean isPush, ViewGroup view, f changeHandler) {
        if (from instanceof BaseDialogController
                && ((BaseDialogController) from).getCurrentController() == holder.fragment)
        {
            // Drops itself from the transitions before calling back, so a later matching
            // transition cannot repeat the callback.
            transitions.b.remove(this);
            holder.fragment.n_2.a(holder.fragment);
        }
    }

    @Override
    public void b(c controller, c from, boolean isPush, ViewGroup view, f changeHandler) {}
}
