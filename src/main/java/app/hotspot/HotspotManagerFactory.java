/*
 * Dagger factory that builds a new HotspotManager on every get() from five injected providers. The
 * providers are stored under their own names, and get() passes their values in the constructor's
 * order: context, service, settings, session, then notification helper, so the session provider
 * comes before the notification provider even though it is declared after it.
 */
package app.hotspot;

import javax.inject.Provider;

import android.content.Context;

import app.notify.DialogHelper;
import app.notify.ServiceReachability;
import app.article.util.AccountState;
import app.article.util.UserPreferences;

import dagger.internal.Factory;

public final class HotspotManagerFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<ServiceReachability> networkProvider;
    public final Provider<AccountState> settingsProvider;
    public final Provider<DialogHelper> notificationProvider;
    public final Provider<UserPreferences> sessionProvider;

    public HotspotManagerFactory(Provider<Context> contextProvider, Provider<ServiceReachability> networkProvider, Provider<AccountState> settingsProvider, Provider<UserPreferences> sessionProvider, Provider<DialogHelper> notificationProvider) {
        this.contextProvider = contextProvider;
        this.networkProvider = networkProvider;
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
        this.notificationProvider = notificationProvider;
    }

    @Override
    public Object get() {
        return new HotspotManager(this.contextProvider.get(), this.networkProvider.get(), this.settingsProvider.get(), this.sessionProvider.get(), this.notificationProvider.get());
    }
}
