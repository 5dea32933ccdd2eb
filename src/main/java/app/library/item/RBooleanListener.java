/*
 * Sets enableSmart on the LibraryItem held in a shared Box through Boolean.parseBoolean of the
 * element text.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class RBooleanListener implements EndTextElementListener {

    public final Box issue;

    public RBooleanListener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // A null box value skips the update; only "true", in any letter case, gives true, and
        // blank text gives false.
        if (issue.value != null) {
            ((LibraryItem) issue.value).enableSmart = Boolean.parseBoolean(content);
        }
    }
}
