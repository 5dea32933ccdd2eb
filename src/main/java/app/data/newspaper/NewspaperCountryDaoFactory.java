/*
 * Dagger factory that returns a fresh NewspaperCountryDao on every get(). Holder gives one shared
 * factory, created on first use.
 */
package app.data.newspaper;

import dagger.internal.Factory;

public final class NewspaperCountryDaoFactory implements Factory {
    @Override
    public Object get() {
        return new NewspaperCountryDao();
    }

    public static final class Holder {
        public static final NewspaperCountryDaoFactory INSTANCE = new NewspaperCountryDaoFactory();
    }
}
