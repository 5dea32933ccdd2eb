/*
 * On any emitted value, finds the sign-in button under the stored root view and passes it to the
 * controller's updateSignInStyle. The value itself is ignored, so each emission only triggers a
 * restyle.
 */
package app.library.seeall;

import android.view.View;
import android.widget.TextView;

import app.main.startup.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class SignInVisibilityHandler<T> implements io.reactivex.functions.Consumer {

    public final MoreViewController controller;
    public final View view;

    @Override
    public void accept(Object value) {
        MoreViewController controller = this.controller;
        TextView signInButton = (TextView) this.view.findViewById(ViewIds.sign_in_button);
        // This throws if the layout has no sign-in button.
        Intrinsics.checkNotNullExpressionValue(signInButton, "view.sign_in_button");
        controller.updateSignInStyle(signInButton);
    }

    public SignInVisibilityHandler(MoreViewController controller, View view) {
        this.controller = controller;
        this.view = view;
    }
}
