package app.library.item;

import android.sax.EndTextElementListener;

import i.a.a.a.h1.library.db.MyLibraryStatsDbAdapter;
import app.notify.Box;

/**
 * Stores the issue id, then looks up openTime from the stats store by that issue id.
 */
public class GuidListener implements EndTextElementListener {

    public final Box issue;

    public GuidListener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // Both fields are skipped when the box holds no current item.
        if (issue.value != null) {
            ((LibraryItem) issue.value).issueId = content;
            ((LibraryItem) issue.value).openTime =
                    MyLibraryStatsDbAdapter.getOpenTime(content);
        }
    }
}
