/*
 * Dagger factory that builds a ConnectionManager from three injected providers: a Context, the
 * UserPreferences and the DeviceIdentity.
 */
package app.notify;

import javax.inject.Provider;

import android.content.Context;

import app.article.util.DeviceIdentity;
import app.article.util.UserPreferences;

import dagger.internal.Factory;

public final class ConnectionManagerFactory implements Factory
{
    public final Provider<Context> contextProvider;
    public final Provider<UserPreferences> prefsProvider;
    public final Provider<DeviceIdentity> deviceIdentityProvider;

    public ConnectionManagerFactory(Provider<Context> contextProvider, Provider<UserPreferences> prefsProvider, Provider<DeviceIdentity> deviceIdentityProvider) {
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.deviceIdentityProvider = deviceIdentityProvider;
    }

    @Override
    public Object get() {
        // Each call resolves all three providers again and returns a new ConnectionManager; any
        // caching or scoping is left to the providers and the surrounding component.
        return new ConnectionManager(contextProvider.get(), prefsProvider.get(), deviceIdentityProvider.get());
    }
}
