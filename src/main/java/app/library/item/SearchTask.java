/*
 * Download task for the item's layout file, queued while status bit 8 is clear. Its onStart sets
 * bit 0x400, saves the status bits and hands an IndexUpdateTask to the shared runner, without
 * waiting for it to finish.
 */
package app.library.item;

import app.notify.TaskExecutor;

import java.io.File;

public class SearchTask extends DocumentDownloadManager.DownloadTask {
    public final DocumentDownloadManager owner;

    public SearchTask(DocumentDownloadManager owner, int flagBit, boolean paused, int priority, int estimatedSize) {
        owner.super(flagBit, paused, priority, estimatedSize);
        this.owner = owner;
    }

    @Override
    public void onStart() {
        DocumentDownloadManager manager = this.owner;
        manager.settings.stateFlags.set(manager.getFlags() | 0x400);
        manager.settings.updateStatusFlags();
        TaskExecutor.sharedRunner.execute(new IndexUpdateTask(manager, "MylibraryItemDownloader searchRunnable"));
    }

    @Override
    public File getFile() {
        return owner.settings.getLayoutDir();
    }
}
