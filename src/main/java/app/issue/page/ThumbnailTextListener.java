/*
 * Stores the thumbnail path from the remote document with its spaces escaped, and downloads the
 * image into the cache right away. The later loadThumbnail at document end then decodes it from
 * disk.
 */
package app.issue.page;

import android.sax.EndTextElementListener;

public class ThumbnailTextListener implements EndTextElementListener {
	final DocumentStartListener documentListener;

	public ThumbnailTextListener(DocumentStartListener documentListener) {
		this.documentListener = documentListener;

	}

	@Override
	public void end(String body) {
		documentListener.panelListener.listener.loader.currentPage.thumbnailPath = body.replace(" ", "%20");

		MediaPage.fetchBitmap(documentListener.panelListener.listener.loader.currentPage.xmlPrefix + documentListener.panelListener.listener.loader.currentPage.thumbnailPath);

	}

}
