/*
 * Adds each files/file entry of the remote document to the current page's gallery links, creating
 * the list on first use. Each entry gets the xmlPrefix in front and its spaces escaped, so "a
 * b.jpg" under "m1_3.xml/" becomes "m1_3.xml/a%20b.jpg".
 */
package app.issue.page;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

public class FileTextListener implements EndTextElementListener {

	final DocumentStartListener documentListener;

	public FileTextListener(DocumentStartListener documentListener) {
		this.documentListener = documentListener;

	}

	@Override
	public void end(String body) {
		if (documentListener.panelListener.listener.loader.currentPage.galleryLinks == null) {
			documentListener.panelListener.listener.loader.currentPage.galleryLinks = new ArrayList<String>();
		}
		documentListener.panelListener.listener.loader.currentPage.galleryLinks.add(documentListener.panelListener.listener.loader.currentPage.xmlPrefix
				+ body.replace(" ", "%20"));
	}

}
