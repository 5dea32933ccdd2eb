/*
 * Download task that targets the item's pages directory; refreshTasks queues it while status bit
 * 0x10 is clear and thumbnail-by-width URLs exist.
 */
package app.library.item;

import java.io.File;

public class WidthThumbnailTask extends DocumentDownloadManager.DownloadTask {
    public final DocumentDownloadManager owner;

    public WidthThumbnailTask(DocumentDownloadManager owner, int flagBit, boolean paused, int priority, int estimatedSize) {
        owner.super(flagBit, paused, priority, estimatedSize);
        this.owner = owner;
    }

    @Override
    public File getFile() {
        return owner.settings.getPagesDir();
    }
}
