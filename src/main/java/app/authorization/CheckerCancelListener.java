/*
 * Closes the authorization screen with result 0 when the authorization dialog is cancelled. The
 * controller it holds is used for nothing else.
 */
package app.authorization;

import app.notify.AuthorizationDialog;

public final class CheckerCancelListener implements AuthorizationDialog.DialogCancelListener {
    public final AuthorizationViewController fragment;

    public CheckerCancelListener(AuthorizationViewController authorizationViewController) {
        this.fragment = authorizationViewController;
    }

    @Override // app.notify.AuthorizationDialog.DialogCancelListener
    public final void onCancel() {
        this.fragment.finishWithResult(0);
    }
}
