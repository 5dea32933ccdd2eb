package app.notify.net;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import app.notify.Box;

/**
 * Reads the outcome of a confirmed issue purchase from the get-issues answer's issue element:
 * any result other than "0" is a failure, with the server's description as the error message.
 */
public class TransactionResultListener implements StartElementListener {
    public final Box<Boolean> success;
    public final Box<String> errorMessage;

    public TransactionResultListener(Box<Boolean> success, Box<String> errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    @Override
    public void start(Attributes attributes) {
        String result = attributes.getValue("result");
        if (result != null && !"0".equals(result)) {
            success.value = false;
            String description = attributes.getValue("result-full-description");
            errorMessage.value = description != null ? description : attributes.getValue("result-description");
        }
    }
}
