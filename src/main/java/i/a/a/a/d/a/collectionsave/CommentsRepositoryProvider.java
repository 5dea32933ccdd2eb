/*
 * Dagger factory that builds a new CommentsRepository on each get; Holder keeps one shared
 * factory.
 */
package i.a.a.a.d.a.collectionsave;

import dagger.internal.Factory;

public final class CommentsRepositoryProvider implements Factory {

    @Override
    public Object get() {
        return new CommentsRepository();
    }

    public static final class Holder {
        public static final CommentsRepositoryProvider instance = new CommentsRepositoryProvider();
    }
}
