/*
 * Checks the oldPasswordLayout field for emptiness when it loses focus, using the empty-email
 * message. Gaining focus clears that field's error.
 */
package app.settings.password;

import android.view.View;
import android.widget.EditText;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

import app.resources.StringIds;

public class EmailFocusListener implements View.OnFocusChangeListener {

    public final ChangePasswordView passwordView;

    public EmailFocusListener(ChangePasswordView v) {
        passwordView = v;
    }

    @Override
    public void onFocusChange(View w, boolean focus) {
        if (focus) {
            passwordView.oldPasswordLayout.setError(null);
            return;
        }

        EditText et = passwordView.oldPasswordLayout.getEditText();
        String text = et.getText().toString();
        // Only a zero-length text fails; a single space passes.
        if (text.isEmpty()) {
            String error = passwordView.getString(StringIds.error_empty_email);
            passwordView.oldPasswordLayout.setError(error);
        }
    }
}
