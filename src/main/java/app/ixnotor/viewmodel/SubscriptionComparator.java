/*
 * Orders subscriptions by ascending sortKey using its natural compareTo. loadSubscriptions sorts
 * the matching list with the shared INSTANCE before publishing it.
 */
package app.ixnotor.viewmodel;

import app.ixnotor.model.IxnoTorSubscription;

import java.util.Comparator;

public final class SubscriptionComparator<T> implements Comparator<IxnoTorSubscription> {
    public static final SubscriptionComparator INSTANCE = new SubscriptionComparator();

    @Override
    public final int compare(IxnoTorSubscription left, IxnoTorSubscription right) {
        IxnoTorSubscription first = left;
        IxnoTorSubscription second = right;
        return first.sortKey.compareTo(second.sortKey);
    }
}
