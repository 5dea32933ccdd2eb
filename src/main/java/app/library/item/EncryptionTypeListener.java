/*
 * Parses the element text as a decimal integer into encType of the owning QueuedIssue; blank or
 * non-numeric text throws NumberFormatException.
 */
package app.library.item;

import android.sax.EndTextElementListener;

public class EncryptionTypeListener implements EndTextElementListener {

    public final QueuedIssue owner;

    public EncryptionTypeListener(QueuedIssue queuedIssue) {
        owner = queuedIssue;
    }

    public void end(String content) {
        owner.encType = Integer.valueOf(content);
    }
}
