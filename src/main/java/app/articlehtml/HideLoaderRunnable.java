/*
 * Puts the controller's listener into reading state, and does nothing when no listener is set.
 */
package app.articlehtml;

public class HideLoaderRunnable implements Runnable {

	public final ArticleHtmlController owner;

	public HideLoaderRunnable(ArticleHtmlController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.setReadingState(true);
		}
	}

}
