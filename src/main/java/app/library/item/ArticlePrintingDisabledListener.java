package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

/**
 * Sets articlePrintingDisabled on the boxed item, and only exactly "1" gives true.
 */
public class ArticlePrintingDisabledListener implements EndTextElementListener {

    public final Box issue;

    public ArticlePrintingDisabledListener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // The write is skipped while the box holds no current item.
        if (issue.value != null) {
            ((LibraryItem) issue.value).articlePrintingDisabled = "1".equals(content);
        }
    }
}
