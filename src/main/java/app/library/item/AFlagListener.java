/*
 * Handles the end of a flag element by setting advertisementBagDirty on the LibraryItem in a
 * shared Box, when the box holds one.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class AFlagListener implements EndTextElementListener {

    public final Box issue;

    public AFlagListener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // A null box value leaves nothing to update; exactly "1" gives true, and any other text,
        // blank included, gives false.
        if (issue.value != null) {
            ((LibraryItem) issue.value).advertisementBagDirty = "1".equals(content);
        }
    }
}
