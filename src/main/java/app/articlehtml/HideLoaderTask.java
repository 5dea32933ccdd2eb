/*
 * Turns reading state on through the controller's listener, and skips this when the listener is
 * null.
 */
package app.articlehtml;

public class HideLoaderTask implements Runnable {

	public final ArticleHtmlController owner;

	public HideLoaderTask(ArticleHtmlController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.setReadingState(true);
		}
	}

}
