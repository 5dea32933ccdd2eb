/*
 * Dagger factory that returns a fresh NewspaperCategoryDao on every get(). Holder gives one shared
 * factory, created when Holder is first used.
 */
package app.data.newspaper;

import dagger.internal.Factory;

public final class NewspaperCategoryDaoFactory implements Factory {
    @Override
    public Object get() {
        return new NewspaperCategoryDao();
    }

    public static final class Holder {
        public static final NewspaperCategoryDaoFactory INSTANCE = new NewspaperCategoryDaoFactory();
    }
}
