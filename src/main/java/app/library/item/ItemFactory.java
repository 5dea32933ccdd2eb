/*
 * Dagger factory that builds a new MyLibraryCatalog on each get(), taking the registry from its
 * provider at that moment.
 */
package app.library.item;

import javax.inject.Provider;

import app.notify.ServiceRegistry;

import dagger.internal.Factory;

public final class ItemFactory implements Factory {
    // Fields.
    public final Provider<ServiceRegistry> registryProvider;

    // Constructors.
    public ItemFactory(Provider<ServiceRegistry> registryProvider) {
        this.registryProvider = registryProvider;
    }

    // Methods.
    @Override
    public Object get() {
        // Nothing is cached, so two calls give two separate catalogs.
        return new MyLibraryCatalog(registryProvider.get());
    }
}
