/*
 * Dagger factory that creates a ServiceReachability from a ConnectionChecker provider and a
 * ServiceRegistry provider.
 */
package app.notify;

import javax.inject.Provider;

import app.feed.net.ConnectionChecker;

import dagger.internal.Factory;

public final class ServiceReachabilityFactory implements Factory
{
    public final Provider<ConnectionChecker> filterProvider;
    public final Provider<ServiceRegistry> serviceSourceProvider;

    public ServiceReachabilityFactory(Provider<ConnectionChecker> filterProvider, Provider<ServiceRegistry> serviceSourceProvider) {
        this.filterProvider = filterProvider;
        this.serviceSourceProvider = serviceSourceProvider;
    }

    @Override
    public Object get() {
        // Every call builds a new instance, which sets up its own event subscriptions and queues
        // its own first check.
        return new ServiceReachability(filterProvider.get(), serviceSourceProvider.get());
    }
}
