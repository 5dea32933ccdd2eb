package i.a.a.a.d.a.collectionsave;

import app.provider.b;

/**
 * Each get() returns a new repository; Holder keeps the single provider.
 */
public final class CollectionsRepositoryProvider implements b {

    @Override
    public Object get() {
        return new CollectionsRepository();
    }

    public static final class Holder {
        public static final CollectionsRepositoryProvider instance = new CollectionsRepositoryProvider();
    }
}
