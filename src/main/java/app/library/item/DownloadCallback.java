/*
 * Handles completion of the owner's download job. Success records completion in the item's state.
 * Failure resubmits the same stored job to the owner's executor.
 */
package app.library.item;

import app.download.DownloadJob;
import app.notify.advert.AdvertDownloader;

import java.io.File;

public class DownloadCallback implements DownloadJob.DownloadListener {
	public final DocumentDownloadManager owner;

	public DownloadCallback(DocumentDownloadManager owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished(boolean isOk, File file) {
		if (isOk) {
			LibraryItem item = owner.settings;
			if (item.advertEntry != null) {
				try {
					AdvertDownloader.INSTANCE.downloadAdvertisement(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// OR-ing 4 into the current flags keeps any bits already set, and status and progress
			// are refreshed after that.
			owner.settings.stateFlags.set(owner.getFlags() | 4);
			owner.settings.updateStatusFlags();
			owner.settings.setProgress(owner.computeProgress(), true);

			// The failure branch reruns only the job still held in widthJob, so clearing it here
			// stops later retries of a finished job.
			owner.widthJob.set(null);
		} else {
			DownloadJob fileJob = owner.widthJob.get();
			if (fileJob != null && !fileJob.isCancelled()) {
				owner.executor.execute(fileJob);
			}
		}
	}
}
