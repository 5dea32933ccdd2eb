/*
 * Handles the root element of a mediaContent entry. It records type, version and id on the shared
 * loader and current page, then downloads the matching remote XML and parses it synchronously
 * inside this callback. Listeners on that second document each write one field of the same current
 * page, and the root's end listener finishes the page and adds it. Network or parse failures are
 * printed and swallowed, which leaves the page partly filled and not added.
 */
package app.issue.page;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import app.issue.page.MediaPage.MediaType;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.Attributes;

public class DocumentStartListener implements StartElementListener {
	final PanelStartListener panelListener;

	public DocumentStartListener(PanelStartListener panelStartListener) {
		this.panelListener = panelStartListener;
	}

	@Override
	public void start(Attributes attributes) {
		panelListener.listener.loader.currentPage.mediaType = MediaType.parse(attributes.getValue("type"));
		panelListener.listener.loader.version = attributes.getValue("version");
		panelListener.listener.loader.mediaId = attributes.getValue("id");
		// xmlPrefix is the base for every relative path in the remote document; id "m1" with
		// version "3" gives "m1_3.xml/".
		panelListener.listener.loader.currentPage.xmlPrefix = panelListener.listener.loader.mediaId + "_"
				+ panelListener.listener.loader.version + ".xml/";
		InputStream is = null;

		try {

			String urlString = "http://download.media.example/mediaservice/" + panelListener.listener.loader.mediaId + "_"
					+ panelListener.listener.loader.version + ".xml";
			URL url = new URL(urlString);

			is = new BufferedInputStream(url.openStream());
			RootElement root = new RootElement("root");
			root.getChild("thumbnail").setEndTextElementListener(new ThumbnailTextListener(this));
			root.getChild("files").getChild("file").setEndTextElementListener(new FileTextListener(this));
			// A top-level file element names a video, resolved against the remote document's own
			// URL rather than against xmlPrefix.
			root.getChild("file").setEndTextElementListener(fileName -> panelListener.listener.loader.currentPage.videoUrl = urlString + "/" + fileName);
			root.getChild("url").setEndTextElementListener(new UrlTextListener(this));

			// The root's end fires only after all child listeners have run, so the page is
			// complete when it is added.
			root.setEndElementListener(new DocumentEndListener(this));
			Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
