/*
 * Download task for the item's index file, queued while status bit 0x200 is clear; unlike the
 * other tasks here, its isPersistent returns true.
 */
package app.library.item;

import java.io.File;

public class WordIndexTask extends DocumentDownloadManager.DownloadTask {
    public final DocumentDownloadManager owner;

    @Override
    public boolean isPersistent() {
        return true;
    }

    public WordIndexTask(DocumentDownloadManager owner, int flagBit, boolean paused, int priority, int estimatedSize) {
        owner.super(flagBit, paused, priority, estimatedSize);
        this.owner = owner;
    }

    @Override
    public File getFile() {
        return owner.settings.getIndexFile();
    }
}
