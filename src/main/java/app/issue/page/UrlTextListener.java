package app.issue.page;

import android.sax.EndTextElementListener;

public class UrlTextListener implements EndTextElementListener {

	final DocumentStartListener documentListener;

	public UrlTextListener(DocumentStartListener documentListener) {
		this.documentListener = documentListener;

	}

	@Override
	public void end(String body) {
		documentListener.panelListener.listener.loader.currentPage.webViewUrl = body.replace(" ", "%20");

		if (!documentListener.panelListener.listener.loader.currentPage.webViewUrl.startsWith("http")) {
			documentListener.panelListener.listener.loader.currentPage.webViewUrl = new StringBuilder("http://")
					.append(documentListener.panelListener.listener.loader.currentPage.webViewUrl).toString();
		}
	}


}
