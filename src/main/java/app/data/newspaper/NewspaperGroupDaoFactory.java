package app.data.newspaper;

import dagger.internal.Factory;

/**
 * Dagger factory that returns a fresh NewspaperGroupDao on every get(). Holder gives one shared
 * factory, created on first use.
 */
public final class NewspaperGroupDaoFactory implements Factory {
    @Override
    public Object get() {
        return new NewspaperGroupDao();
    }

    public static final class Holder {
        public static final NewspaperGroupDaoFactory INSTANCE = new NewspaperGroupDaoFactory();
    }
}
