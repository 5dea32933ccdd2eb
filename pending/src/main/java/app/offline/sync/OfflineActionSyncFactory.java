package app.offline.sync;

import i.a.a.a.d.a.collectionsave.DraftRepository;

import a1.a.a;

import app.provider.b;

/**
 * Builds a new OfflineActionSync on every get call, and each one subscribes to connection changes
 * in its constructor.
 */
public final class OfflineActionSyncFactory implements b {
    public final a<DraftRepository> draftRepositoryProvider;

    public OfflineActionSyncFactory(a<DraftRepository> draftRepositoryProvider) {
        this.draftRepositoryProvider = draftRepositoryProvider;
    }

    @Override
    public Object get() {
        return new OfflineActionSync(this.draftRepositoryProvider.get());
    }
}
