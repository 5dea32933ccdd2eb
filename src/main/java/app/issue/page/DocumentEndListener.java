/*
 * Runs when the remote media-content document's root element closes, after its child listeners
 * have filled the current page. It loads that page's thumbnail or placeholder, then appends the
 * page to the loader's page list.
 */
package app.issue.page;

import android.sax.EndElementListener;

import app.issue.page.MediaPage.PageLoader;

public class DocumentEndListener implements EndElementListener {

	private final DocumentStartListener documentListener;

	public DocumentEndListener(DocumentStartListener documentStartListener) {
		this.documentListener=documentStartListener;
	}

	@Override
	public void end() {
		MediaPage.loadThumbnail(documentListener.panelListener.listener.loader.currentPage);
		PageLoader.addPage(documentListener.panelListener.listener.loader);
	}

}
