/*
 * Validates the password form on click. It clears all three field errors, then reports only the
 * first failing check, and calls the presenter's changePassword only when every check passes.
 */
package app.settings.password;

import android.view.View;
import android.widget.EditText;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

import app.resources.StringIds;

public class SubmitClickListener implements View.OnClickListener {

    public final ChangePasswordView passwordView;

    public SubmitClickListener(ChangePasswordView v) {
        passwordView = v;
    }

    @Override
    public void onClick(View v) {
        EditText et = passwordView.repeatPasswordLayout.getEditText();
        String repeatTxt = et.getText().toString();

        et = passwordView.confirmPasswordLayout.getEditText();
        String confirmTxt = et.getText().toString();

        // Errors are cleared first so messages left from earlier clicks or focus changes don't
        // stay on screen.
        passwordView.oldPasswordLayout.setError(null);
        passwordView.repeatPasswordLayout.setError(null);
        passwordView.confirmPasswordLayout.setError(null);

        boolean isValid = false;

        // The old field is required only while passwordView.submitting is true; otherwise the
        // checks start with length.
        if (passwordView.submitting && passwordView.oldPasswordLayout.getEditText().getText().toString().isEmpty()) {
            String error = passwordView.getString(StringIds.error_empty_email);
            passwordView.oldPasswordLayout.setError(error);
        }
        else if (repeatTxt.length() < 6) {
            String error = passwordView.getString(StringIds.error_password_short);
            passwordView.repeatPasswordLayout.setError(error);
        }
        else if (!repeatTxt.equals(confirmTxt)) {
            String error = passwordView.getString(StringIds.error_passwords_not_match);
            passwordView.confirmPasswordLayout.setError(error);
        }
        else {
            isValid = true;
        }

        if (isValid) {
            // Arguments go in the order new, repeat, old.
            String p1 = passwordView.newPasswordLayout.getEditText().getText().toString();
            String p2 = passwordView.repeatPasswordLayout.getEditText().getText().toString();
            String p3 = passwordView.oldPasswordLayout.getEditText().getText().toString();
            passwordView.presenter.changePassword(p1, p2, p3);
        }
    }
}
