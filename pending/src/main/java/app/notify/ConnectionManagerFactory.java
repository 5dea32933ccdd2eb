package app.notify;

import a1.a.a;

import android.content.Context;

import app.article.util.DeviceIdentity;
import app.article.util.UserPreferences;

import app.provider.b;

/**
 * Builds a new ConnectionManager on every get(), reading each provider at that moment. Nothing is
 * cached here.
 */
public final class ConnectionManagerFactory implements b
{
    public final a<Context> contextProvider;
    public final a<UserPreferences> prefsProvider;
    public final a<DeviceIdentity> deviceIdentityProvider;

    public ConnectionManagerFactory(a<Context> contextProvider, a<UserPreferences> prefsProvider, a<DeviceIdentity> deviceIdentityProvider) {
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.deviceIdentityProvider = deviceIdentityProvider;
    }

    @Override
    public Object get() {
        return new ConnectionManager(contextProvider.get(), prefsProvider.get(), deviceIdentityProvider.get());
    }
}
