/*
 * Dagger factory that builds a new CompositeTracker on each get call, fetching the set of trackers
 * from the provider again every time.
 */
package app.analytics.tracking;

import java.util.Set;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CompositeTrackerFactory implements Factory {

    public final Provider<Set<Tracker>> trackersProvider;

    public CompositeTrackerFactory(Provider<Set<Tracker>> trackersProvider) {
        this.trackersProvider = trackersProvider;
    }

    @Override
    public Object get() {
        Set<Tracker> set = this.trackersProvider.get();
        return new CompositeTracker(set);
    }
}
