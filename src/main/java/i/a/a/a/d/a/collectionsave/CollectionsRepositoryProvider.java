/*
 * Dagger factory that builds a new CollectionsRepository on each get; Holder keeps one shared
 * factory.
 */
package i.a.a.a.d.a.collectionsave;

import dagger.internal.Factory;

public final class CollectionsRepositoryProvider implements Factory {

    @Override
    public Object get() {
        return new CollectionsRepository();
    }

    public static final class Holder {
        public static final CollectionsRepositoryProvider instance = new CollectionsRepositoryProvider();
    }
}
