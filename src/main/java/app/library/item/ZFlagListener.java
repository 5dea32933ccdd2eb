package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

/**
 * Sets pelridorDisabled on the boxed item, and only exactly "1" gives true.
 */
public class ZFlagListener implements EndTextElementListener {

    public final Box issue;

    public ZFlagListener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // The write is skipped while the box is empty.
        if (issue.value != null) {
            ((LibraryItem) issue.value).pelridorDisabled = "1".equals(content);
        }
    }
}
