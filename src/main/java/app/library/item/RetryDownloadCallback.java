/*
 * Completion listener for one queued DownloadTask of the owner. A sticky download that fails the
 * zip check is deleted and its job rerun, but only the first time. Any other success sets the
 * task's flag bit, clears its job and posts a DownloadEvent. The queue scan that can show the
 * bad-connection message runs afterwards, unless the retry returned first.
 */
package app.library.item;

import app.events.EventBus;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.download.DownloadJob;
import app.events.DownloadEvent;

import java.io.File;

public class RetryDownloadCallback implements DownloadJob.DownloadListener {
	public final DocumentDownloadManager.DownloadTask state;

	public RetryDownloadCallback(DocumentDownloadManager.DownloadTask task) {
		this.state = task;
	}

	@Override
	public void onFinished(boolean isOk, File file) {
		// isPending marks this task as finished and isRunning records whether it succeeded; both
		// are set before any branch.
		state.isPending = true;
		state.isRunning = isOk;
		if (isOk) {
			// The zip check applies only to sticky tasks, and for persistent ones only when the
			// file exists. Setting isRunning to false makes this download count as unsuccessful in
			// the scan below.
			if (state.isSticky && (!state.isPersistent() || file.exists()) && !state.owner.settings.isValidZip(file)) {
				file.delete();
				state.totalBytes = 0;
				state.isRunning = false;
				if (!state.isCompleted) {
					state.isCompleted = true;
					DownloadJob widthJob = state.job.get();
					if (widthJob != null) {
						state.owner.executor.execute(widthJob);
						return;
					}
				}
			} else {
				DocumentDownloadManager owner = state.owner;
				owner.settings.stateFlags.set(owner.getFlags() | state.flagBit);
				state.owner.settings.updateStatusFlags();
				owner.settings.setProgress(owner.computeProgress(), true);
				state.job.set(null);
				state.onStart();

				try {
					EventBus.INSTANCE.dispatcher.post(new DownloadEvent(state.owner.settings, state.flagBit, null));
				} catch (Throwable e) {
					PressApp.instance.errorReporter.log(e);
				}
			}
		}

		DocumentDownloadManager owner = state.owner;
		boolean stickyFinished = true;
		boolean hasConnectionErrors = true;
		// The message shows and the item is set busy only when every queued task has finished and
		// at least one has isRunning false. For example, three finished tasks with one failure
		// trigger it.
		for (DocumentDownloadManager.DownloadTask state : owner.snapshotQueue()) {
			stickyFinished &= state.isPending;
			hasConnectionErrors &= state.isRunning;
		}
		if (stickyFinished && !hasConnectionErrors) {
			DownloadJob.showMessage(StringResourceIds.dlg_bad_connection);
			owner.settings.setBusy(true);
		}
	}
}
