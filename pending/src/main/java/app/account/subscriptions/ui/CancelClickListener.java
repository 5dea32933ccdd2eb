package app.account.subscriptions.ui;

import android.view.View;

import i.c.a.k;

public final class CancelClickListener implements View.OnClickListener {

    public final MySubscriptionsViewController fragment;

    @Override
    public final void onClick(View view) {
        // Nothing happens when the controller's router is null.
        k router = fragment.router;
        if (router != null) {
            router.g();
        }
    }

    public CancelClickListener(MySubscriptionsViewController fragment) {
        this.fragment = fragment;
    }
}
