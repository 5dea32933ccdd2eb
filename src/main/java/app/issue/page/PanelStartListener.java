/*
 * Handles each panel of a media entry according to its refType attribute. Video URL and YouTube
 * references carry the URL inline and complete the current page immediately. Other types name a
 * mediaContent entry in the same zip, which is parsed with a DocumentStartListener that finishes
 * the page.
 */
package app.issue.page;

import android.sax.RootElement;
import android.sax.StartElementListener;

import app.issue.page.MediaPage.MediaType;
import app.issue.page.MediaPage.PageLoader;
import app.issue.page.MediaPage.RefType;

import app.util.StringUtils;

import org.xml.sax.Attributes;

public class PanelStartListener implements StartElementListener {

	final MediaFileListener listener;

	public PanelStartListener(MediaFileListener mediaFileListener) {
		this.listener = mediaFileListener;

	}

	@Override
	public void start(Attributes attributes) {
		// refType must be the exact name of a RefType constant; valueOf throws on anything else.
		listener.loader.refType = RefType.valueOf(attributes.getValue("refType"));

		String refId = attributes.getValue("refId");
		if (listener.loader.refType == RefType.VideoUrl || listener.loader.refType == RefType.YouTubeId) {
			String[] refs = refId.split("\\|");
			if (refs.length == 2) {
				listener.loader.refId = refs[0];
				listener.loader.refUrl = refs[1];

				listener.loader.currentPage.videoUrl = listener.loader.refUrl;

				listener.loader.currentPage.mediaType = listener.loader.refType == RefType.VideoUrl ? MediaType.video
						: MediaType.youtube;
				String videoId = MediaPage.extractYoutubeId(listener.loader.refUrl);
				if (listener.loader.currentPage.mediaType == MediaType.video
						&& !StringUtils.isEmpty(videoId)) {
					listener.loader.currentPage.mediaType = MediaType.youtube;
				}

				if (listener.loader.currentPage.mediaType == MediaType.youtube) {
					listener.loader.currentPage.videoUrl = videoId;
				}

				MediaPage.loadThumbnail(listener.loader.currentPage);
				PageLoader.addPage(listener.loader);
			}

		} else {
			listener.loader.refId = refId;
			
			RootElement root = new RootElement("mediaContent");
			root.setStartElementListener(new DocumentStartListener(this));
			
			// mediaContent_xxx.xml
			listener.loader.parseEntry(listener.file,
					"mediaContent_" + listener.loader.refId + ".xml", root);
		}
	}
}
