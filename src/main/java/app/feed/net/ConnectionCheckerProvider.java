/*
 * Dagger factory that builds a new ConnectionChecker on each get(), taking the AccountState from
 * its provider each time.
 */
package app.feed.net;

import javax.inject.Provider;

import app.article.util.AccountState;

import dagger.internal.Factory;

public final class ConnectionCheckerProvider implements Factory {
    public final Provider<AccountState> accountStateProvider;

    public ConnectionCheckerProvider(Provider<AccountState> accountStateProvider) {
        this.accountStateProvider = accountStateProvider;
    }

    @Override
    public Object get() {
        return new ConnectionChecker(this.accountStateProvider.get());
    }
}
