/*
 * Dagger factory that builds a new DraftRepository on each get; Holder keeps one shared factory.
 */
package i.a.a.a.d.a.collectionsave;

import dagger.internal.Factory;

public final class DraftRepositoryProvider implements Factory {

    @Override
    public Object get() {
        return new DraftRepository();
    }

    public static final class Holder {
        public static final DraftRepositoryProvider instance = new DraftRepositoryProvider();
    }
}
