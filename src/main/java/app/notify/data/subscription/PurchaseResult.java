package app.notify.data.subscription;

/**
 * The server's answer to a bundle or subscription purchase: its status text ("OK: ..." on
 * success, else the reason, e.g. "Credit card required").
 */
public class PurchaseResult {
    public final String status;

    public PurchaseResult(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return status;
    }
}
