/*
 * Rx consumer that acts only when the flow has a current service. It then marks the subscription
 * data Uninitialized before calling refresh; with no current service the emission is ignored.
 */
package app.subscription.flow;

import app.notify.Resource;

import io.reactivex.functions.Consumer;

public final class SubscriptionCheckConsumer<T> implements Consumer {
    public final SubscriptionFlow flow;

    public SubscriptionCheckConsumer(SubscriptionFlow subscriptionFlow) {
        this.flow = subscriptionFlow;
    }

    @Override
    public void accept(Object o) {
        if (this.flow.currentService != null) {
            this.flow.subscriptionRelay.accept(new Resource.Uninitialized());
            this.flow.refresh();
        }
    }
}
