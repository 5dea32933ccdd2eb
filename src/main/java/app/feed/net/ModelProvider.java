/*
 * Dagger factory that builds a new read-articles API on every get call, pulling the service
 * reachability from its provider each time rather than caching either.
 */
package app.feed.net;

import javax.inject.Provider;

import app.notify.ServiceReachability;

import dagger.internal.Factory;

public final class ModelProvider implements Factory {
    public final Provider<ServiceReachability> serviceReachabilityProvider;

    public ModelProvider(Provider<ServiceReachability> serviceReachabilityProvider) {
        this.serviceReachabilityProvider = serviceReachabilityProvider;
    }

    @Override
    public Object get() {
        ServiceReachability serviceReachability = serviceReachabilityProvider.get();
        return new ReadArticlesApi(serviceReachability);
    }
}
