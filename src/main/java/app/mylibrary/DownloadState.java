/*
 * Holds the download status of one library row and tells whether the catalog publication is newer
 * than the local copy.
 */
package app.mylibrary;

import app.catalog.Publication;
import app.library.item.LibraryItem;

public class DownloadState {
    public Publication downloadStatus;
    public LibraryItem issue;
    public int index;
    public boolean isPaused;
    public boolean isCompleted;
    public String statusText;
    public String name;

    public DownloadState(int index, String filename) {
        this.index = index;
        this.name = filename;
    }

    /**
     * True only when both dates exist and the publication date is strictly after the issue date.
     * Any null gives false, and equal dates mean no update.
     */
    public boolean isUpdateAvailable() {
        Publication status = downloadStatus;
        LibraryItem issue = this.issue;
        return status != null && status.date != null && issue != null && issue.getDate() != null && status.date.after(issue.getDate());
    }
}
