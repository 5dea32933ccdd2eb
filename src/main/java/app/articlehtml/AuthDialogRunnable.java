/*
 * Shows an external-auth dialog for the given URL from a Runnable. Success, cancel and error each
 * call TextViewAPI.processExternalAuth() on the page with no argument.
 */
package app.articlehtml;

import android.os.Bundle;

import app.externalauth.ExternalAuthDialog;

public class AuthDialogRunnable implements Runnable {

	public final ArticleHtmlController owner;
    public final String url;

    public AuthDialogRunnable(ArticleHtmlController owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
	public void run() {
		ExternalAuthDialog dialog = new ExternalAuthDialog(
				owner.context, url,
				new ExternalAuthDialog.AuthCallback() {
					@Override
					public void onSuccess(Bundle params) {
						owner.runJavaScript("TextViewAPI.processExternalAuth()");
					}
					@Override
					public void onCancel() {
						owner.runJavaScript("TextViewAPI.processExternalAuth()");
					}
					@Override
					public void onError(String message) {
						owner.runJavaScript("TextViewAPI.processExternalAuth()");
					}
					// Closing the dialog runs no script, so the page hears only from the three
					// outcomes above.
					@Override
					public void onClose() {
					}
				});
		dialog.show();
	}

}
