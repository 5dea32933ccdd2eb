/*
 * Stores the full element text, unchanged, as the certificate of the QueuedIssue given at
 * construction, replacing any earlier value.
 */
package app.library.item;

import android.sax.EndTextElementListener;

public class CertificateListener implements EndTextElementListener {

    public final QueuedIssue owner;

    public CertificateListener(QueuedIssue queuedIssue) {
        owner = queuedIssue;
    }

    public void end(String content) {
        owner.certificate = content;
    }
}
