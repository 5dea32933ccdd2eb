/*
 * Rx consumer that turns a Resource holding a SubscriptionState and bundle list pair into a
 * Resource holding only the bundles that pending subscription items refer to, and pushes it to the
 * flow's itemsRelay. copyWith keeps the resource's status but replaces its data: with the filtered
 * bundles on success with pending items, and with an empty list otherwise. The result is published
 * only while the flow's currentService still equals the service this consumer was built for, so
 * late results for an earlier service are dropped.
 */
package app.subscription.flow;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import app.notify.Resource;
import app.notify.SubscriptionState;

import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BundleFilterConsumer<T> implements Consumer {
    public final SubscriptionFlow flow;
    public final Service service;

    public BundleFilterConsumer(SubscriptionFlow subscriptionFlow, Service service) {
        this.flow = subscriptionFlow;
        this.service = service;
    }

    @Override
    public void accept(Object o) {
        Resource resource = (Resource) o;
        // Default payload, which stays empty when the resource is not a success, has no pair, or
        // has no pending items.
        Object list = CollectionsKt.emptyList();
        Iterable<Bundle> iterable = null;
        SubscriptionState subscriptionState;
        // data() may be null, in which case both the state and the bundles stay null and the
        // filter is skipped.
        Pair first = (Pair) resource.data();
        if (first != null) {
            subscriptionState = (SubscriptionState) first.getFirst();
        } else {
            subscriptionState = null;
        }
        Pair second = (Pair) resource.data();
        if (second != null) {
            iterable = (List) second.getSecond();
        }
        // With pending items, keep only the bundles that one of them refers to
        if (AppUtils.isSuccess(resource) && subscriptionState != null && subscriptionState.hasPending() && iterable != null) {
            ArrayList filtered = new ArrayList<>();
            list = filtered;
            for (Bundle bundle : iterable) {
                List items = subscriptionState.items;
                boolean matches = false;
                // The Collection check is always true for a List, so this only skips the scan when
                // items is empty.
                if (!(items instanceof Collection) || !items.isEmpty()) {
                    for (Object item : items) {
                        // Items are cast to BundleRef, and bundle.id is made into text with
                        // String.valueOf, so an id of 42 matches a bundleId of "42".
                        if (Intrinsics.areEqual((Object) ((BundleRef) item).bundleId, (Object) String.valueOf(bundle.id))) {
                            matches = true;
                            break;
                        }
                    }
                }
                if (matches) {
                    filtered.add(bundle);
                }
            }
        }
        if (Intrinsics.areEqual((Object) this.flow.currentService, (Object) this.service)) {
            this.flow.itemsRelay.accept(resource.copyWith(list));
        }
    }
}
