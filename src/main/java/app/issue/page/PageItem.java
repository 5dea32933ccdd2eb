package app.issue.page;

/**
 * A playable media page as the media store hands it out: a copy of the parsed page that the
 * page views can play.
 */
public abstract class PageItem extends MediaPage {

	public PageItem(MediaPage page) {
		mediaObjectId = page.mediaObjectId;
		layoutRect = page.layoutRect;
		galleryLinks = page.galleryLinks;
		videoUrl = page.videoUrl;
		webViewUrl = page.webViewUrl;
		thumbnailPath = page.thumbnailPath;
		thumbnail = page.thumbnail;
		scaledThumbnail = page.scaledThumbnail;
		placeholder = page.placeholder;
		mediaType = page.mediaType;
		pageNumber = page.pageNumber;
		xmlPrefix = page.xmlPrefix;
	}
}
