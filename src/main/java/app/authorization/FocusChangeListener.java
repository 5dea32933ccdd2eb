/*
 * Clears the user name field's error whenever a watched view gains focus; losing focus changes
 * nothing.
 */
package app.authorization;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import app.resources.ViewIds;

/**
 * When the user name field gains focus, its error message is cleared.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final AuthorizationViewController fragment;

    public FocusChangeListener(AuthorizationViewController authorizationViewController) {
        this.fragment = authorizationViewController;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // getView is null before the controller's view exists or after it is gone; the lookup is
        // skipped then, and so is the reset.
        View root = this.fragment.getView();
        TextInputLayout userName = root != null ? (TextInputLayout) root.findViewById(ViewIds.authorization_user_name) : null;
        if (hasFocus && userName != null) {
            this.fragment.setErrorMessage(userName, null);
        }
    }
}
