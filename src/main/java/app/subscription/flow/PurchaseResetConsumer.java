/*
 * Rx consumer that resets a SubscriptionFlow when a RefreshRequest names the flow's current
 * service. It clears the current service, disposes both running subscriptions, empties the cache
 * and pushes Uninitialized into all four relays.
 */
package app.subscription.flow;

import app.notify.Resource;
import app.notify.events.RefreshRequest;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseResetConsumer<T> implements Consumer {
    public final SubscriptionFlow flow;

    public PurchaseResetConsumer(SubscriptionFlow subscriptionFlow) {
        this.flow = subscriptionFlow;
    }

    @Override
    public void accept(Object o) {
        RefreshRequest refreshRequest = (RefreshRequest) o;
        // Only a request for the current service resets the flow
        if (Intrinsics.areEqual((Object) this.flow.currentService, (Object) refreshRequest.service)) {
            // Clearing currentService first makes the service-matching consumers, such as
            // ServiceStateConsumer, drop any result that arrives after this point.
            this.flow.currentService = null;
            Disposable disposable = this.flow.refreshDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
            // Each handle is nulled after dispose so a later reset sees no stale handle. The null
            // checks let a reset run even when nothing was started.
            this.flow.refreshDisposable = null;
            Disposable disposable2 = this.flow.stateDisposable;
            if (disposable2 != null) {
                disposable2.dispose();
            }
            this.flow.stateDisposable = null;
            this.flow.cache.clear();
            this.flow.bundlesRelay.accept(new Resource.Uninitialized());
            this.flow.subscriptionRelay.accept(new Resource.Uninitialized());
            this.flow.itemsRelay.accept(new Resource.Uninitialized());
            this.flow.serviceStateRelay.accept(new Resource.Uninitialized());
        }
    }
}
