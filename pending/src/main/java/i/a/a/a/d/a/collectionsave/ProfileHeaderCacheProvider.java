package i.a.a.a.d.a.collectionsave;

import app.provider.b;

/**
 * Each get() returns a new cache object; Holder keeps the single provider.
 */
public final class ProfileHeaderCacheProvider implements b {

    @Override
    public Object get() {
        return new ProfileHeaderCache();
    }

    public static final class Holder {
        public static final ProfileHeaderCacheProvider instance = new ProfileHeaderCacheProvider();
    }
}
