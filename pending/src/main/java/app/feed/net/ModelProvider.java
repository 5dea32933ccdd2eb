package app.feed.net;

import a1.a.a;

import app.notify.ServiceReachability;

import app.provider.b;

public final class ModelProvider implements b {
    public final a<ServiceReachability> serviceReachabilityProvider;

    public ModelProvider(a<ServiceReachability> serviceReachabilityProvider) {
        this.serviceReachabilityProvider = serviceReachabilityProvider;
    }

    @Override
    public Object get() {
        ServiceReachability serviceReachability = serviceReachabilityProvider.get();
        return new ReadArticlesApi(serviceReachability);
    }
}
