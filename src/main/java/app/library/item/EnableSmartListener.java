/*
 * Sets enableSmart on the owning QueuedIssue through Boolean.parseBoolean, so only "true", in any
 * letter case, gives true.
 */
package app.library.item;

import android.sax.EndTextElementListener;

public class EnableSmartListener implements EndTextElementListener {

    public final QueuedIssue owner;

    public EnableSmartListener(QueuedIssue queuedIssue) {
        owner = queuedIssue;
    }

    public void end(String content) {
        owner.enableSmart = Boolean.parseBoolean(content);
    }
}
