/*
 * Calls goBack on the controller's listener, which must not be null at that point.
 */
package app.articlehtml;

public class RefreshRunnable implements Runnable {

	public final ArticleHtmlController owner;

	public RefreshRunnable(ArticleHtmlController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.listener.goBack();
	}

}
