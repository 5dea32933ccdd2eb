/*
 * Takes an external sign-in system from an Rx stream and starts sign-in on it for the controller's
 * service. The action "signup" uses the option-taking sign-in with an ExternalAuthCallback. Any
 * other action, null included, uses the plain sign-in with an ExternalAuthFallback.
 */
package app.articlehtml;

import app.externalauth.ExternalSystem;

import io.reactivex.functions.Consumer;

public class AuthAcceptor implements Consumer {

	public final ArticleHtmlController owner;
	public final String action;
	public final String tag;

	public AuthAcceptor(ArticleHtmlController owner, String action, String tag) {
		this.owner = owner;
		this.action = action;
		this.tag = tag;
	}

	@Override
	public void accept(Object t) throws Exception {
		ExternalSystem system = (ExternalSystem) t;

		if ("signup".equals(action)) {
			// The privacy flag passed on is the inverse of the device-account check.
			boolean privacy = !owner.service.isDeviceAccount();
			system.signInWithOptions(owner.context, owner.service,
					privacy, null, new ExternalAuthCallback(this));
		} else {
			system.signIn(owner.context, owner.service,
					new ExternalAuthFallback(this));
		}
	}

}
