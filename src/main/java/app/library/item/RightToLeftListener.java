/*
 * Sets rightToLeft on the owning QueuedIssue, true only for the exact lower-case text "true", so
 * "TRUE" gives false.
 */
package app.library.item;

import android.sax.EndTextElementListener;

public class RightToLeftListener implements EndTextElementListener {

    public final QueuedIssue owner;

    public RightToLeftListener(QueuedIssue queuedIssue) {
        owner = queuedIssue;
    }

    public void end(String content) {
        owner.rightToLeft = "true".equals(content);
    }
}
