/*
 * Dagger factory that builds a ServiceRegistry from a Context, a ConnectionManager and a
 * DeviceIdentity taken from its three providers.
 */
package app.notify;

import javax.inject.Provider;

import android.content.Context;

import app.article.util.DeviceIdentity;

import dagger.internal.Factory;

public final class ServiceRegistryFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<ConnectionManager> accountProvider;
    public final Provider<DeviceIdentity> listProvider;

    public ServiceRegistryFactory(Provider<Context> contextProvider, Provider<ConnectionManager> accountProvider, Provider<DeviceIdentity> listProvider) {
        this.contextProvider = contextProvider;
        this.accountProvider = accountProvider;
        this.listProvider = listProvider;
    }

    @Override
    public Object get() {
        // Each get builds a new registry, so every call queries the services table again; the
        // providers are read in constructor-argument order.
        Context context = contextProvider.get();
        ConnectionManager connectionManager = accountProvider.get();
        DeviceIdentity deviceIdentity = listProvider.get();
        return new ServiceRegistry(context, connectionManager, deviceIdentity);
    }
}
