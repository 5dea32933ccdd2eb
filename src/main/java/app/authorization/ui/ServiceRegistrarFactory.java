/*
 * Dagger factory that builds a ServiceRegistrar from four injected providers. Each get call asks
 * every provider for its current value and returns a new ServiceRegistrar, so no instance is kept
 * here. Whether the dependencies are shared depends on the providers' scopes.
 */
package app.authorization.ui;

import javax.inject.Provider;

import app.notify.ServiceRegistry;
import app.base.shared.core.notify.authorization.registration.RegistrationState;
import app.article.util.DeviceIdentity;
import app.article.util.UserPreferences;

import dagger.internal.Factory;

public final class ServiceRegistrarFactory implements Factory {
    public final Provider<UserPreferences> storageProvider;
    public final Provider<DeviceIdentity> settingsProvider;
    public final Provider<ServiceRegistry> serviceCacheProvider;
    public final Provider<RegistrationState> registrationStateProvider;

    public ServiceRegistrarFactory(Provider<UserPreferences> storageProvider, Provider<DeviceIdentity> settingsProvider, Provider<ServiceRegistry> serviceCacheProvider, Provider<RegistrationState> registrationStateProvider) {

        this.storageProvider = storageProvider;
        this.settingsProvider = settingsProvider;
        this.serviceCacheProvider = serviceCacheProvider;
        this.registrationStateProvider = registrationStateProvider;
    }

    @Override
    public Object get() {
        // Providers are queried in constructor-argument order; a provider that throws stops
        // construction before any registrar exists.
        UserPreferences storage = this.storageProvider.get();
        DeviceIdentity settings = this.settingsProvider.get();
        ServiceRegistry serviceCache = this.serviceCacheProvider.get();
        RegistrationState registrationState = this.registrationStateProvider.get();
        return new ServiceRegistrar(storage, settings, serviceCache, registrationState);
    }
}
