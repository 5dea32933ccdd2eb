package app.viewcontroller;

import com.evsanor.pressreader.android.registration.Subscription;

import z0.b.e0.i_2;

/**
 * Matches subscriptions that have autoRenew set. Any argument that is not a Subscription throws
 * ClassCastException.
 */
public final class SubscriptionPredicate implements i_2 {
    public static final SubscriptionPredicate INSTANCE = new SubscriptionPredicate();

    @Override
    public final boolean a(Object subscription) {
        return ((Subscription) subscription).autoRenew;
    }

    private SubscriptionPredicate() {
    }
}
