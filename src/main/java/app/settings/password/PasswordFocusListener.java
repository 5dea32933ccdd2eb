/*
 * When the repeat-password field loses focus, flags it as too short. Gaining focus clears its
 * error.
 */
package app.settings.password;

import android.view.View;
import android.widget.EditText;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

import app.resources.StringIds;

public class PasswordFocusListener implements View.OnFocusChangeListener {

    public final ChangePasswordView passwordView;

    public PasswordFocusListener(ChangePasswordView v) {
        passwordView = v;
    }

    @Override
    public void onFocusChange(View w, boolean focus) {
        if (focus) {
            passwordView.repeatPasswordLayout.setError(null);
            return;
        }

        EditText et = passwordView.repeatPasswordLayout.getEditText();
        // Six characters is the minimum: "abcde" (5) sets the error, "abcdef" passes.
        if (et.getText().toString().length() < 6) {
            String error = passwordView.getString(StringIds.error_password_short);
            passwordView.repeatPasswordLayout.setError(error);
        }
    }
}
