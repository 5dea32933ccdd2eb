/*
 * Handles the result of the option-taking sign-in that AuthAcceptor starts, and reaches the
 * controller through owner.owner. An error clears the page's auth handling and shows an alert. For
 * a device account, a message starts device authorization; any result then reloads the current
 * view, and a cancel clears the page's auth handling. Otherwise, for the "bell" tag in TopNews
 * mode the active feed view is reset, and in every other case the message goes to the page script.
 */
package app.articlehtml;

import com.evsanor.pressreader.android.core.Service;

import app.core.StringResourceIds;
import app.externalauth.ExternalSystem;
import app.authorization.ui.AuthorizationPresenter;
import app.notify.AuthorizationDialog;
import app.notify.ServiceRegistry;
import app.di.providers.PressApp;

public class ExternalAuthCallback implements ExternalSystem.ErrorListener {

	public final AuthAcceptor owner;

	public ExternalAuthCallback(AuthAcceptor owner) {
		this.owner = owner;
	}

	@Override
	public void onError(String message) {
		owner.owner.runJavaScript("TextViewAPI.processExternalAuth()");
		// The alert is skipped while the activity is finishing, so no dialog is raised on a
		// closing screen.
		if (!owner.owner.context.isFinishing()) {
			PressApp.instance.getDialogHelper().showAlert(owner.owner.context,
					owner.owner.context.getString(StringResourceIds.error_dialog_title), message).show();
		}
	}

	@Override
	public void onMessage(String message) {
		if (owner.owner.service.isDeviceAccount()) {
			AuthorizationPresenter presenter = PressApp.instance.appSettings
					.createAuthorizationPresenter(owner.owner.context);
			// The view is reloaded and the service call tracked whatever the success flag says.
			presenter.listener = new AuthorizationPresenter.ResultListener() {
				@Override
				public void onResult(boolean success, Service service) {
					PressApp.instance.analyticsTracker
							.onServiceCall(owner.tag,
									ServiceRegistry.getDefaultService());
					owner.owner.showView(owner.owner.viewMode, null);
				}
			};
			presenter.cancelListener = new AuthorizationDialog.DialogCancelListener() {
				@Override
				public void onCancel() {
					owner.owner.runJavaScript(
							"TextViewAPI.processExternalAuth()");
				}
			};
			presenter.authorizeDevice(
					message, PressApp.instance.deviceIdentity.prefixedId);
			return;
		}
		if ("bell".equals(owner.tag)
				&& owner.owner.viewMode == ArticleHtmlController.ViewMode.TopNews) {
			owner.owner.runJavaScript(
					"$.nd.viewer.views.getActiveView().reset({resetFeed:true})");
		} else {
			owner.owner.runJavaScript(
					"TextViewAPI.processExternalAuth('" + message + "')");
		}
	}

}
