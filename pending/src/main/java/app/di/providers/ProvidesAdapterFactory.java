package app.di.providers;

import a1.a.a;

import app.article.util.ArticleUtils;
import app.notify.ConnectionManager;
import app.search.data.FullTextSearchDatabase;

public final class ProvidesAdapterFactory implements x0.b.b {
    public final ContextHolder module;
    public final a<ConnectionManager> provider;

    public ProvidesAdapterFactory(ContextHolder module, a<ConnectionManager> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        ContextHolder module = this.module;
        // The provider runs before the module check.
        ConnectionManager connectionManager = provider.get();
        if (module == null) {
            throw null;
        }
        // Every get() builds a new database around the connection manager; nothing here caches it.
        FullTextSearchDatabase database = new FullTextSearchDatabase(connectionManager);
        ArticleUtils.requireNonNull(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }
}
