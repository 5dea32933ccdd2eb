package app.article.util;

import app.notify.ServiceRegistry;
import app.notify.TaskExecutor;

public final class RefreshTask extends TaskExecutor.CancellableTask {
	public final AccountState manager;
	@Override
	public void run() {
		// Uses whichever default service is registered when the task runs, not when it is built.
		AccountState.refresh(manager, ServiceRegistry.getDefaultService());
	}

	public RefreshTask(AccountState manager, String label) {
		super(label);
		this.manager = manager;
	}
}
