package app.articlehtml;

import app.externalauth.ExternalSystem;

public class AuthLoginCallback implements ExternalSystem.ErrorListener {

	public final ArticleHtmlDialog.JsBridge.JsBridgeCallback owner;

	public AuthLoginCallback(ArticleHtmlDialog.JsBridge.JsBridgeCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onError(String message) {
		ArticleHtmlDialog.executeScript(owner.bridge.dialog,
				"TextViewAPI.processExternalAuth()");
	}

	@Override
	public void onMessage(String message) {
		ArticleHtmlDialog.executeScript(owner.bridge.dialog,
				"TextViewAPI.processExternalAuth('" + message + "')");
	}

}
