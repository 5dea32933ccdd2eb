/*
 * Sets wordpressDisabled on the LibraryItem held in a typed Box when the element text is exactly
 * "1".
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class KFlagListener implements EndTextElementListener {

    public final Box<LibraryItem> issue;

    public KFlagListener(MyLibraryCatalog myLibraryCatalog, Box<LibraryItem> issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // A null box value skips the update; any text other than "1", blank included, gives false.
        if (issue.value != null) {
            issue.value.wordpressDisabled = "1".equals(content);
        }
    }
}
