/*
 * Download task that targets the item's zoom directory; refreshTasks uses it instead of the PDF
 * task when the PDF library reports no support, while status bit 0x20 is clear.
 */
package app.library.item;

import java.io.File;

public class ZoomTask extends DocumentDownloadManager.DownloadTask {
    public final DocumentDownloadManager owner;

    public ZoomTask(DocumentDownloadManager o, int flagBit, boolean paused, int priority, int estimatedSize) {
        o.super(flagBit, paused, priority, estimatedSize);
        owner = o;
    }

    @Override
    public File getFile() {
        return owner.settings.getZoomsDir();
    }
}
