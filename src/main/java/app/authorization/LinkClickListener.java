/*
 * Handles taps on links in the authorization text by opening them as external web pages from the
 * controller's activity. The two in-app scheme links for terms of use and privacy are first
 * replaced by the URLs in the app configuration's legal section. Every other URL opens unchanged.
 */
package app.authorization;

import app.di.providers.PressApp;
import app.links.LinkClickHandler;
import kotlin.jvm.internal.Intrinsics;

public final class LinkClickListener implements LinkClickHandler.UrlClickListener {
    public final AuthorizationViewController fragment;

    public LinkClickListener(AuthorizationViewController authorizationViewController) {
        this.fragment = authorizationViewController;
    }

    @Override // app.links.LinkClickHandler.UrlClickListener
    public final void onUrlClick(String url) {
        // A null URL is ignored, so nothing is opened.
        if (url != null) {
            if (Intrinsics.areEqual(url, "pressreader://terms-of-use")) {
                url = this.fragment.appConfiguration.legal.termsOfUseUrl;
            } else if (Intrinsics.areEqual(url, "pressreader://privacy")) {
                url = this.fragment.appConfiguration.legal.privacyUrl;
            }
            PressApp instance = PressApp.instance;
            Intrinsics.checkExpressionValueIsNotNull(instance, "ServiceLocator.getInstance()");
            instance.appSettings.openExternalWebPage(this.fragment.getActivity(), url);
        }
    }
}
