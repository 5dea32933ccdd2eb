package app.notify;

import android.content.Context;

/**
 * The base of the checks that stand before an operation needing the server (a connection, an
 * authorized account): show() runs the check; when it passes, startAuthorization() goes on, which
 * here tells the action listener. Subclasses put their check or their authorization in between.
 */
public class AuthorizationDialog {

    public interface ActionListener {
        void onAction();
    }

    public interface DialogCancelListener {
        void onCancel();
    }

    public interface ShowListener {
        void onShow();
    }

    public interface OfflineListener {
        void onOffline();
    }

    public final Context context;
    /** The text of the dialog; null for the subclass's default. */
    public String message;
    public ActionListener actionListener;
    public DialogCancelListener cancelListener;
    public ShowListener showListener;
    public OfflineListener offlineListener;

    public AuthorizationDialog(Context context) {
        this.context = context;
    }

    public void show() {
        checkConnection();
    }

    public void checkConnection() {
        startAuthorization();
    }

    /** The check was cancelled: the cancel listener is told. */
    public void onCancelled() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public void startAuthorization() {
        if (actionListener != null) {
            actionListener.onAction();
        }
    }
}
