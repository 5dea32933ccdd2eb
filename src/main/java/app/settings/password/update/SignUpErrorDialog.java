/*
 * A UserInfoLoader that shows errors in an alert dialog instead of a toast. By default the dialog
 * has the error title, the throwable's message and an OK button that dismisses it. A JsonException
 * whose resource key reports a logon e-mail that is already taken switches to the e-mail-in-use
 * title and the restore-password message. It also adds a button that opens the forgot-password
 * screen.
 */
package app.settings.password.update;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.JsonException;

import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.settings.password.update.view.UserView;

import androidx.appcompat.app.AlertDialog;

public class SignUpErrorDialog extends UserInfoLoader {

    public SignUpErrorDialog(Service service, UserView view) {
        super(service, view);
    }

    @Override
    public void showError(final Throwable e) {

        String message = e.getMessage();
        String title = PressApp.instance.appContext.getString(StringResourceIds.error_dialog_title);
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setPositiveButton(StringResourceIds.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // An already registered email offers a way to restore the password
        if (e instanceof JsonException) {
            JsonException je = (JsonException) e;
            // The key must match exactly; any other JsonException keeps its own message and the
            // default title.
            if (je.resourceKey.equals(
                    "Accounting.Validators.LogonEmailUniqueValidator.ErrorMessage")) {
                message = PressApp.instance.appContext.getString(
                        StringResourceIds.error_email_exists_restore_password);
                title = PressApp.instance.appContext.getString(StringResourceIds.error_email_in_use);
                builder.setNegativeButton(StringResourceIds.forgot_password, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // view is read at click time, so this uses whichever view onViewCreated
                        // installed last.
                        PressApp.instance.appSettings.showForgotPassword(view.getContext());
                    }
                });
            }
        }
        // Title and message are applied after the branch so that the e-mail-in-use case can
        // replace both.
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }
}
