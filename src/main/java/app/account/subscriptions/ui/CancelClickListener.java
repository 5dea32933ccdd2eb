/*
 * Click handler that sends a back press to the controller's router, and does nothing while the
 * controller has no router.
 */
package app.account.subscriptions.ui;

import android.view.View;

import com.bluelinelabs.conductor.Router;

public final class CancelClickListener implements View.OnClickListener {

    public final MySubscriptionsViewController fragment;

    @Override
    public final void onClick(View view) {
        Router router = fragment.getRouter();
        if (router != null) {
            router.handleBack();
        }
    }

    public CancelClickListener(MySubscriptionsViewController fragment) {
        this.fragment = fragment;
    }
}
