package app.authorization;

import android.view.View;

/**
 * A tap on the dialog background, outside the dialog, cancels the controller.
 */
public final class CloseOnTapOutsideListener implements View.OnClickListener {
    public final AuthorizationViewController fragment;

    public CloseOnTapOutsideListener(AuthorizationViewController authorizationViewController) {
        this.fragment = authorizationViewController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.cancel();
    }
}
