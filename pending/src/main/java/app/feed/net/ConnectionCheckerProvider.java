package app.feed.net;

import a1.a.a;

import app.article.util.AccountState;

import app.provider.b;

public final class ConnectionCheckerProvider implements b {
    public final a<AccountState> accountStateProvider;

    public ConnectionCheckerProvider(a<AccountState> accountStateProvider) {
        this.accountStateProvider = accountStateProvider;
    }

    /**
     * Builds a new ConnectionChecker on every call, reading the offline setting from the
     * AccountState supplied at that moment.
     */
    @Override
    public Object get() {
        return new ConnectionChecker((AccountState) this.accountStateProvider.get());
    }
}
