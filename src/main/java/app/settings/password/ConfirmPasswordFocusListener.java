/*
 * On focus gain, clears the confirm field's error. On focus loss, compares the repeat field with
 * the confirm field and sets a mismatch error when they differ.
 */
package app.settings.password;

import android.view.View;
import android.widget.EditText;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

import app.resources.StringIds;

public class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {

    public final ChangePasswordView passwordView;

    public ConfirmPasswordFocusListener(ChangePasswordView v) {
        passwordView = v;
    }

    @Override
    public void onFocusChange(View w, boolean focus) {
        if (focus) {
            passwordView.confirmPasswordLayout.setError(null);
            return;
        }

        EditText et = passwordView.repeatPasswordLayout.getEditText();
        String repeatTxt = et.getText().toString();

        et = passwordView.confirmPasswordLayout.getEditText();
        String confirmTxt = et.getText().toString();

        // The comparison is exact and case-sensitive, so "Secret" against "secret" sets the error.
        if (!repeatTxt.equals(confirmTxt)) {
            String error = passwordView.getString(StringIds.error_passwords_not_match);
            passwordView.confirmPasswordLayout.setError(error);
        }
    }
}
