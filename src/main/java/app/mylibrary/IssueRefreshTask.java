/*
 * Asks a cached thumbnail owner to refresh, but only if that owner still exists and still shows
 * the issue with the given id.
 */
package app.mylibrary;

import app.library.item.LibraryItem;
import app.thumbnail.paint.MyLibraryGroupItemOwner;

public class IssueRefreshTask implements Runnable {
    public final MyLibraryController.ItemCache.CacheEntry entryRef;
    public final long issueId;

    public IssueRefreshTask(MyLibraryController.ItemCache.CacheEntry entry, long issueId) {
        this.entryRef = entry;
        this.issueId = issueId;
    }

    @Override
    public void run() {
        MyLibraryController.ItemCache.CacheEntry entry = entryRef;
        long id = issueId;
        // get() yields null once the owner has been garbage-collected.
        MyLibraryGroupItemOwner refView = entry.reference.get();
        MyLibraryGroupItem item = refView != null ? refView.getMyLibraryGroupItem() : null;
        boolean targetView = false;
        if (item != null) {
            LibraryItem libraryItem = item.issue;
            // The ids must match: if the owner was collected or now holds another issue, run does
            // nothing.
            targetView = libraryItem != null && libraryItem.libraryItemId == id;
        }

        if (targetView) {
            refView.onRefresh();
        }
    }
}
