package app.library.item;

import app.download.DownloadJob;

public class ProgressListener implements DownloadJob.ProgressCallback {

    public final Manager.DownloadTask state;

    public ProgressListener(Manager.DownloadTask downloadTask) {
        state = downloadTask;
    }

    /**
     * Both byte counts are stored on the task first, so computeProgress sees this callback's
     * values.
     */
    public void onProgress(long totalBytes, long downloadedBytes) {
        Manager.DownloadTask downloadTask = state;
        downloadTask.totalBytes = totalBytes;
        downloadTask.downloadedBytes = downloadedBytes;
        Manager documentDownloadManager = state.manager;
        // Every callback pushes the recomputed progress straight to settings.
        documentDownloadManager.settings.update(documentDownloadManager.computeProgress(), false);
    }
}
