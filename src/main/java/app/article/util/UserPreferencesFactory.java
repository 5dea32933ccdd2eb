/*
 * A Dagger factory that builds a new UserPreferences from the context and AccountState providers
 * on every get call. Nothing is cached, so each call returns a separate instance.
 */
package app.article.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPreferencesFactory implements Factory {

    public final Provider<Context> contextProvider;

    public final Provider<AccountState> settingsProvider;

    public UserPreferencesFactory(Provider<Context> contextProvider, Provider<AccountState> appSettingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = appSettingsProvider;
    }

    @Override
    public Object get() {
        return new UserPreferences(contextProvider.get(), settingsProvider.get());
    }
}
