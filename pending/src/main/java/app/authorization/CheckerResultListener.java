package app.authorization;

import app.authorization.ui.AuthorizationPresenter;

/**
 * Mirrors the checker's loading state onto the controller. Start sets in-progress; stop clears it.
 */
public final class CheckerResultListener implements AuthorizationPresenter.LoadingListener {
    public final AuthorizationViewController fragment;

    public CheckerResultListener(AuthorizationViewController authorizationViewController) {
        this.fragment = authorizationViewController;
    }

    @Override // app.authorization.ui.AuthorizationPresenter.LoadingListener
    public void onStart() {
        AuthorizationViewController.setAuthorizationInProgress(this.fragment, true);
    }

    @Override // app.authorization.ui.AuthorizationPresenter.LoadingListener
    public void onStop() {
        AuthorizationViewController.setAuthorizationInProgress(this.fragment, false);
    }
}
