/*
 * Passes the presenter's loading lifecycle to the controller. onStart marks authorization as in
 * progress and onStop clears the mark, so the controller's flag follows each load the presenter
 * reports.
 */
package app.authorization;

import app.authorization.ui.AuthorizationPresenter;

public final class CheckerResultListener implements AuthorizationPresenter.LoadingListener {
    public final AuthorizationViewController fragment;

    public CheckerResultListener(AuthorizationViewController authorizationViewController) {
        this.fragment = authorizationViewController;
    }

    @Override // app.authorization.ui.AuthorizationPresenter.LoadingListener
    public void onStart() {
        this.fragment.setAuthorizationInProgress(true);
    }

    @Override // app.authorization.ui.AuthorizationPresenter.LoadingListener
    public void onStop() {
        this.fragment.setAuthorizationInProgress(false);
    }
}
