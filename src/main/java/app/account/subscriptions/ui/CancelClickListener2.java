/*
 * Click handler on the subscriptions screen that sends the user to sign-in through the host's page
 * controller.
 */
package app.account.subscriptions.ui;

import android.os.Bundle;
import android.view.View;

/**
 * Opens sign-in on the dialog router current at click time.
 */
public final class CancelClickListener2 implements View.OnClickListener {
    public final MySubscriptionsViewController host;

    public CancelClickListener2(MySubscriptionsViewController controller) {
        this.host = controller;
    }

    @Override
    public final void onClick(View view) {
        // An empty Bundle is passed, so sign-in gets no extra arguments from this screen.
        this.host.getPageController().openSignIn(this.host.getDialogRouter(), new Bundle(), -1);
    }
}
