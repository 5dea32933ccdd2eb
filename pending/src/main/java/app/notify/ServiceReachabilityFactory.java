package app.notify;

import a1.a.a;

import app.feed.net.ConnectionChecker;

import app.provider.b;

/**
 * Each get() builds a new ServiceReachability, which subscribes to events and schedules a check in
 * its constructor.
 */
public final class ServiceReachabilityFactory implements b
{
    public final a<ConnectionChecker> filterProvider;
    public final a<ServiceRegistry> serviceSourceProvider;

    public ServiceReachabilityFactory(a<ConnectionChecker> filterProvider, a<ServiceRegistry> serviceSourceProvider) {
        this.filterProvider = filterProvider;
        this.serviceSourceProvider = serviceSourceProvider;
    }

    @Override
    public Object get() {
        return new ServiceReachability(filterProvider.get(), serviceSourceProvider.get());
    }
}
