/*
 * Handles the result of the plain sign-in that AuthAcceptor starts. An error clears the page's
 * auth handling with processExternalAuth(), then shows an alert titled with the error string
 * unless the activity is finishing. A message is passed to the page script in quotes.
 */
package app.articlehtml;

import app.core.StringResourceIds;
import app.externalauth.ExternalSystem;
import app.di.providers.PressApp;

public class ExternalAuthFallback implements ExternalSystem.ErrorListener {

	public final AuthAcceptor owner;

	public ExternalAuthFallback(AuthAcceptor owner) {
		this.owner = owner;
	}

	@Override
	public void onError(String message) {
		owner.owner.runJavaScript("TextViewAPI.processExternalAuth()");
		if (!owner.owner.context.isFinishing()) {
			PressApp.instance.getDialogHelper().showAlert(owner.owner.context,
					owner.owner.context.getString(StringResourceIds.error_dialog_title), message).show();
		}
	}

	@Override
	public void onMessage(String message) {
		owner.owner.runJavaScript("TextViewAPI.processExternalAuth('" + message + "')");
	}

}
