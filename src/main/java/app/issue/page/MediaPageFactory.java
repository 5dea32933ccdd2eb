/*
 * Wraps every media page, whatever its type, in a VideoPage.
 */
package app.issue.page;

public class MediaPageFactory extends PageProvider {

	public MediaPageFactory() {
	}

	@Override
	public PageItem getPage(MediaPage page) {
			return new VideoPage(page);
	}

}
