/*
 * Dagger factory whose get builds a new OfflineActionSync from the provided DraftRepository, so
 * each call starts its own connection listener.
 */
package app.offline.sync;

import i.a.a.a.d.a.collectionsave.DraftRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OfflineActionSyncFactory implements Factory {
    public final Provider<DraftRepository> draftRepositoryProvider;

    public OfflineActionSyncFactory(Provider<DraftRepository> draftRepositoryProvider) {
        this.draftRepositoryProvider = draftRepositoryProvider;
    }

    @Override
    public Object get() {
        return new OfflineActionSync(this.draftRepositoryProvider.get());
    }
}
