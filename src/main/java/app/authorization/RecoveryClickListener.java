/*
 * Switches the authorization screen from the sign-in page to the password-recovery page. On click
 * it copies the sign-in user name into the recovery field, then slides the controller's
 * ViewFlipper left to its next child. Fields are looked up through the root view captured at
 * construction.
 */
package app.authorization;

import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.google.android.material.textfield.TextInputLayout;

import app.resources.AnimIds;
import app.resources.ViewIds;
import kotlin.jvm.internal.Intrinsics;

public final class RecoveryClickListener implements View.OnClickListener {
    public final AuthorizationViewController fragment;
    public final View rootView;

    public RecoveryClickListener(AuthorizationViewController authorizationViewController, View view) {
        this.fragment = authorizationViewController;
        this.rootView = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // If the recovery layout is missing, the Kotlin not-null check throws. If the layout has
        // no EditText, the copy is skipped.
        TextInputLayout recoveryUserName = (TextInputLayout) this.rootView.findViewById(ViewIds.recovery_user_name);
        Intrinsics.checkExpressionValueIsNotNull(recoveryUserName, "view.recovery_user_name");
        EditText recoveryEditText = recoveryUserName.getEditText();
        if (recoveryEditText != null) {
            TextInputLayout authorizationUserName = (TextInputLayout) this.rootView.findViewById(ViewIds.authorization_user_name);
            Intrinsics.checkExpressionValueIsNotNull(authorizationUserName, "view.authorization_user_name");
            EditText userNameEditText = authorizationUserName.getEditText();
            // When the user-name layout has no EditText, null text is set, which clears the
            // recovery field.
            recoveryEditText.setText(userNameEditText != null ? userNameEditText.getText() : null);
        }
        // Both animations are set before showNext because the flipper applies them at the moment
        // it changes child. If the flipper is null, each step is skipped.
        ViewFlipper viewFlipper = this.fragment.viewFlipper;
        if (viewFlipper != null) {
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            viewFlipper.setInAnimation(it.getContext(), AnimIds.slide_left_in);
        }
        ViewFlipper viewFlipper2 = this.fragment.viewFlipper;
        if (viewFlipper2 != null) {
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            viewFlipper2.setOutAnimation(it.getContext(), AnimIds.slide_left_out);
        }
        ViewFlipper viewFlipper3 = this.fragment.viewFlipper;
        if (viewFlipper3 != null) {
            viewFlipper3.showNext();
        }
    }
}
