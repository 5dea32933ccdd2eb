/*
 * Cancellable task that asks the app's search database to index the owner's current item. Any
 * Throwable, Errors included, is printed and swallowed, so run never throws.
 */
package app.library.item;

import app.di.providers.PressApp;
import app.notify.TaskExecutor;

public class IndexUpdateTask extends TaskExecutor.CancellableTask {
	public final DocumentDownloadManager owner;

	public IndexUpdateTask(DocumentDownloadManager owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			PressApp.instance.getSearchDatabase().indexIssue(owner.settings);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
