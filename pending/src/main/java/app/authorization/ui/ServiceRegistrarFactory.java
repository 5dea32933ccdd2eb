package app.authorization.ui;

import a1.a.a;

import app.notify.ServiceRegistry;
import app.base.shared.core.notify.authorization.registration.RegistrationState;
import app.article.util.DeviceIdentity;
import app.article.util.UserPreferences;

import app.provider.b;

/**
 * Every get() builds a new ServiceRegistrar from the providers' current values. Nothing is cached
 * here.
 */
public final class ServiceRegistrarFactory implements b {
    public final a<UserPreferences> storageProvider;
    public final a<DeviceIdentity> settingsProvider;
    public final a<ServiceRegistry> serviceCacheProvider;
    public final a<RegistrationState> registrationStateProvider;

    public ServiceRegistrarFactory(a<UserPreferences> storageProvider, a<DeviceIdentity> settingsProvider, a<ServiceRegistry> serviceCacheProvider, a<RegistrationState> registrationStateProvider) {

        this.storageProvider = storageProvider;
        this.settingsProvider = settingsProvider;
        this.serviceCacheProvider = serviceCacheProvider;
        this.registrationStateProvider = registrationStateProvider;
    }

    @Override
    public Object get() {
        // Each dependency is fetched anew per call, so provider scoping decides sharing.
        UserPreferences storage = this.storageProvider.get();
        DeviceIdentity settings = this.settingsProvider.get();
        ServiceRegistry serviceCache = this.serviceCacheProvider.get();
        RegistrationState registrationState = this.registrationStateProvider.get();
        return new ServiceRegistrar(storage, settings, serviceCache, registrationState);
    }
}
