/*
 * RxJava predicate, shared through one INSTANCE, that accepts only subscriptions whose autoRenew
 * flag is set; an object that is not a Subscription causes a ClassCastException.
 */
package app.viewcontroller;

import com.evsanor.pressreader.android.registration.Subscription;

import io.reactivex.functions.Predicate;

public final class SubscriptionPredicate implements Predicate {
    public static final SubscriptionPredicate INSTANCE = new SubscriptionPredicate();

    @Override
    public final boolean test(Object subscription) {
        return ((Subscription) subscription).autoRenew;
    }

    private SubscriptionPredicate() {
    }
}
