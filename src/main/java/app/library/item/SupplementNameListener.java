package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

/**
 * Stores the message's supplement-name text as supplementName on the boxed item.
 */
public class SupplementNameListener implements EndTextElementListener {

    public final Box issue;

    public SupplementNameListener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // The write is skipped while the box holds no current item.
        if (issue.value != null) {
            ((LibraryItem) issue.value).supplementName = content;
        }
    }
}
