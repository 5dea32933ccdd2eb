/*
 * Rx consumer that forwards each service-state Resource unchanged to the flow's serviceStateRelay.
 * It does so only while the flow's currentService still equals the service this consumer was built
 * for; after a switch or reset, late emissions are dropped.
 */
package app.subscription.flow;

import com.evsanor.pressreader.android.core.Service;

import app.notify.Resource;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceStateConsumer<T> implements Consumer {
    public final SubscriptionFlow flow;
    public final Service service;

    public ServiceStateConsumer(SubscriptionFlow subscriptionFlow, Service service) {
        this.flow = subscriptionFlow;
        this.service = service;
    }

    @Override
    public void accept(Object o) {
        Resource resource = (Resource) o;
        if (Intrinsics.areEqual((Object) this.flow.currentService, (Object) this.service)) {
            this.flow.serviceStateRelay.accept(resource);
        }
    }
}
