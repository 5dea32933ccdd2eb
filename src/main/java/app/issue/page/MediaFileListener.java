/*
 * Runs when an outer panel element closes, after that panel's rect and mediaObjectId have been
 * read. It parses the media_<mediaObjectId>.xml entry from the same zip, sends each
 * view/mainPanel/panel to a PanelStartListener, and then loads the current page's thumbnail.
 */
package app.issue.page;

import android.sax.EndElementListener;
import android.sax.RootElement;

import app.issue.page.MediaPage.PageLoader;

import java.io.File;

public class MediaFileListener implements EndElementListener {
	final PageLoader loader;
	final File file;

	public MediaFileListener(PageLoader pageLoader, File file) {
		this.loader = pageLoader;
		this.file = file;
	}

	@Override
	public void end() {
		RootElement root = new RootElement("root");
		root.getChild("view").getChild("mainPanel").getChild("panel").setStartElementListener(new PanelStartListener(this));

		// media_xxx.xml
		loader.parseEntry(file,
				"media_" + loader.currentPage.mediaObjectId + ".xml", root);
		MediaPage.loadThumbnail(loader.currentPage);

	}


}
