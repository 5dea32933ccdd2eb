/*
 * Dagger factory that builds a new NewspaperDao on each get() call. It takes the ServiceRegistry
 * from the injected provider at that call, not at construction.
 */
package app.data.newspaper;

import javax.inject.Provider;

import app.notify.ServiceRegistry;

import dagger.internal.Factory;

public final class DaoProviderFactory implements Factory {
    public final Provider<ServiceRegistry> provider;

    @Override
    public Object get() {
        ServiceRegistry serviceRegistry = provider.get();
        return new NewspaperDao(serviceRegistry);
    }

    public DaoProviderFactory(Provider<ServiceRegistry> provider) {
        this.provider = provider;
    }
}
