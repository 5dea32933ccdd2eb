package app.issue.page;

/**
 * A playable media page of an issue (video or web media), as the default media store makes it.
 */
public class VideoPage extends PageItem {

	public VideoPage(MediaPage page) {
		super(page);
	}
}
