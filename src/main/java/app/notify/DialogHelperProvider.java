/*
 * Dagger factory whose get() returns a new DialogHelper on each call. The holder class supplies
 * one shared factory instance.
 */
package app.notify;

import dagger.internal.Factory;

public final class DialogHelperProvider implements Factory {

    @Override
    public Object get() {
        return new app.notify.DialogHelper();
    }

    public static final class SingletonHolder {
        public static final DialogHelperProvider INSTANCE = new DialogHelperProvider();
    }
}
