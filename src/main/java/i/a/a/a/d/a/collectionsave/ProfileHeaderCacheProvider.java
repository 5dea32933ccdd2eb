/*
 * Dagger factory that builds a new ProfileHeaderCache on each get; Holder keeps one shared
 * factory.
 */
package i.a.a.a.d.a.collectionsave;

import dagger.internal.Factory;

public final class ProfileHeaderCacheProvider implements Factory {

    @Override
    public Object get() {
        return new ProfileHeaderCache();
    }

    public static final class Holder {
        public static final ProfileHeaderCacheProvider instance = new ProfileHeaderCacheProvider();
    }
}
