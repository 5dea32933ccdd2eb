/*
 * Download task that targets the item's small pages directory; refreshTasks queues it while status
 * bit 0x800 is clear and thumbnail-by-height URLs exist.
 */
package app.library.item;

import java.io.File;

public class HeightThumbnailTask extends DocumentDownloadManager.DownloadTask {
    public final DocumentDownloadManager owner;

    public HeightThumbnailTask(DocumentDownloadManager owner, int flagBit, boolean paused, int priority, int estimatedSize) {
        owner.super(flagBit, paused, priority, estimatedSize);
        this.owner = owner;
    }

    @Override
    public File getFile() {
        return owner.settings.getSmallPagesDir();
    }
}
