/*
 * Download progress callback that records the latest byte counts on its DownloadTask, then pushes
 * the owning manager's recomputed overall progress to its settings.
 */
package app.library.item;

import app.download.DownloadJob;

public class ProgressListener implements DownloadJob.ProgressCallback {

    public final DocumentDownloadManager.DownloadTask state;

    public ProgressListener(DocumentDownloadManager.DownloadTask downloadTask) {
        state = downloadTask;
    }

    public void onProgress(long totalBytes, long downloadedBytes) {
        DocumentDownloadManager.DownloadTask downloadTask = state;
        // The counts are stored first, so they are already in place when computeProgress runs
        // below.
        downloadTask.totalBytes = totalBytes;
        downloadTask.downloadedBytes = downloadedBytes;
        DocumentDownloadManager documentDownloadManager = state.owner;
        documentDownloadManager.settings.setProgress(documentDownloadManager.computeProgress(), false);
    }
}
