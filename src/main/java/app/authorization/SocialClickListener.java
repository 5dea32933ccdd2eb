/*
 * Binds one external sign-in system to a button. A click passes that system to the controller's
 * onProviderClickAction, and the clicked view itself is ignored. SocialButtonsRenderer creates one
 * for each round button.
 */
package app.authorization;

import android.view.View;

import app.externalauth.ExternalSystem;

public final class SocialClickListener implements View.OnClickListener {
    public final AuthorizationViewController fragment;
    public final ExternalSystem socialProvider;

    public SocialClickListener(AuthorizationViewController authorizationViewController, ExternalSystem provider) {
        this.fragment = authorizationViewController;
        this.socialProvider = provider;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.onProviderClickAction(this.socialProvider);
    }
}
