/*
 * Asks the page script to jump to the issue's current page; the page number is formatted straight
 * into the call.
 */
package app.articlehtml;

public class JumpToPageRunnable implements Runnable {

	public final ArticleHtmlController owner;

	public JumpToPageRunnable(ArticleHtmlController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.runJavaScript(String.format("TextViewAPI.jumptoPage(%s)", owner.issue.currentPage));
	}

}
