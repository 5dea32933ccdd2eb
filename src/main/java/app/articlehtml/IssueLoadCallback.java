/*
 * Opens the issue from an order flow's issues response. On success it uses the controller's
 * context; on sign-up it uses that context's current router, with the last flag false.
 */
package app.articlehtml;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.core.ScreenNavigator;
import app.notify.OrderHelper;
import app.di.providers.PressApp;

public class IssueLoadCallback implements OrderHelper.OrderResultListener {

	public final ArticleHtmlController owner;

	public IssueLoadCallback(ArticleHtmlController owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(GetIssuesResponse response) {
		PressApp.instance.appSettings.openIssue(owner.context, response);
	}

	@Override
	public void onSignUp(GetIssuesResponse response) {
		PressApp.instance.appSettings.openIssue(
				ScreenNavigator.getCurrentRouter(owner.context), response, false);
	}

}
