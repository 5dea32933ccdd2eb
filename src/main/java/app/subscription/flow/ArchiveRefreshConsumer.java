/*
 * Rx consumer that ignores the value it receives and calls SubscriptionFlow.refreshState on its
 * flow, so each emission causes a state refresh.
 */
package app.subscription.flow;

import io.reactivex.functions.Consumer;

public final class ArchiveRefreshConsumer<T> implements Consumer {
    public final SubscriptionFlow flow;

    public ArchiveRefreshConsumer(SubscriptionFlow subscriptionFlow) {
        this.flow = subscriptionFlow;
    }

    @Override
    public void accept(Object o) {
        SubscriptionFlow.refreshState(this.flow);
    }
}
