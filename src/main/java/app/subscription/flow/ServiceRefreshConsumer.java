package app.subscription.flow;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer that ignores the value it receives and calls SubscriptionFlow.refreshState on its
 * flow, so each emission causes a state refresh.
 */
public final class ServiceRefreshConsumer<T> implements Consumer {
    public final SubscriptionFlow flow;

    public ServiceRefreshConsumer(SubscriptionFlow subscriptionFlow) {
        this.flow = subscriptionFlow;
    }

    @Override
    public void accept(Object o) {
        SubscriptionFlow.refreshState(this.flow);
    }
}
