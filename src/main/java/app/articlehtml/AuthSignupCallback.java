/*
 * Relays an external sign-up result to a WebPopupDialog's page script. Errors drop their message
 * and call processExternalAuth() empty, and messages are passed quoted.
 */
package app.articlehtml;

import app.externalauth.ExternalSystem;

public class AuthSignupCallback implements ExternalSystem.ErrorListener {

	public final WebPopupDialog owner;

	public AuthSignupCallback(WebPopupDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onError(String message) {
		WebPopupDialog.executeScript(owner,
				"TextViewAPI.processExternalAuth()");
	}

	@Override
	public void onMessage(String message) {
		WebPopupDialog.executeScript(owner,
				"TextViewAPI.processExternalAuth('" + message + "')");
	}

}
