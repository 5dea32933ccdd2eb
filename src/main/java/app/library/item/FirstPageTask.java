/*
 * Download task that targets the item's PDF directory; the manager queues it only when the PDF
 * library reports support. Its onStart drops any stored PDF ranges and, unless the item is in a
 * pending state, schedules one PdfPreviewTask on the shared runner, held in the manager's
 * firstPageJob slot.
 */
package app.library.item;

import app.notify.TaskExecutor;

import java.io.File;

public class FirstPageTask extends DocumentDownloadManager.DownloadTask {
    public final DocumentDownloadManager owner;

    @Override
    public void onStart() {
        owner.settings.deletePdfRanges();

        DocumentDownloadManager manager;
        if (!((manager = this.owner).settings.hasPendingState()) && manager.firstPageJob.get() == null) {
            PdfPreviewTask autoMetadata = new PdfPreviewTask(manager, "Generate first page");
            if (manager.firstPageJob.compareAndSet(null, autoMetadata)) {
                TaskExecutor.sharedRunner.execute(autoMetadata);
            }
        }
    }

    public FirstPageTask(DocumentDownloadManager owner, int flagBit, boolean paused, int priority, int estimatedSize) {
        owner.super(flagBit, paused, priority, estimatedSize);
        this.owner = owner;
    }

    @Override
    public File getFile() {
        return owner.settings.getPdfDir();
    }
}
