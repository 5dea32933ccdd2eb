/*
 * Builds a full-text search database for injection. Each get() call asks the provider for a
 * ConnectionManager and wraps it in a new FullTextSearchDatabase, so no instance is shared between
 * calls. A null module makes get() throw NullPointerException, but only after the provider has
 * already been asked.
 */
package app.di.providers;

import javax.inject.Provider;

import app.article.util.ArticleUtils;
import app.notify.ConnectionManager;
import app.search.data.FullTextSearchDatabase;

public final class ProvidesAdapterFactory implements dagger.internal.Factory {
    public final ContextHolder module;
    public final Provider<ConnectionManager> provider;

    public ProvidesAdapterFactory(ContextHolder module, Provider<ConnectionManager> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        ContextHolder module = this.module;
        ConnectionManager connectionManager = provider.get();
        if (module == null) {
            throw null;
        }
        FullTextSearchDatabase database = new FullTextSearchDatabase(connectionManager);
        ArticleUtils.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }
}
