package app.hotspot;

import a1.a.a;

import android.content.Context;

import app.notify.DialogHelper;
import app.notify.ServiceReachability;
import app.article.util.AccountState;
import app.article.util.UserPreferences;

import app.provider.b;

/**
 * Each get() builds a new HotspotManager from the current provider values.
 */
public final class HotspotManagerFactory implements b {
    public final a<Context> contextProvider;
    public final a<ServiceReachability> networkProvider;
    public final a<AccountState> settingsProvider;
    public final a<DialogHelper> notificationProvider;
    public final a<UserPreferences> sessionProvider;

    public HotspotManagerFactory(a<Context> contextProvider, a<ServiceReachability> networkProvider, a<AccountState> settingsProvider, a<UserPreferences> sessionProvider, a<DialogHelper> notificationProvider) {
        this.contextProvider = contextProvider;
        this.networkProvider = networkProvider;
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
        this.notificationProvider = notificationProvider;
    }

    @Override
    public Object get() {
        // The arguments follow the constructor order, with session before the notification helper.
        // This differs from the field order, so keep them aligned when changing either.
        return new HotspotManager(this.contextProvider.get(), this.networkProvider.get(), this.settingsProvider.get(), this.sessionProvider.get(), this.notificationProvider.get());
    }
}
