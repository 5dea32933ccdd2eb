/*
 * Handles the end of a flag element by setting copyArticleDisabled on the LibraryItem in a shared
 * Box, when the box holds one.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class PFlagListener implements EndTextElementListener {

    public final Box issue;

    public PFlagListener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // A null box value skips the update; only the exact text "1" gives true, so " 1" or "true"
        // give false.
        if (issue.value != null) {
            ((LibraryItem) issue.value).copyArticleDisabled = "1".equals(content);
        }
    }
}
