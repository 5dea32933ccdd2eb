/*
 * Dagger factory that builds a new AnalyticsSender from the provided Context on each get(), so
 * each one gets its own repository and memory caches.
 */
package analytics;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AnalyticsSenderFactory implements Factory {
    public final Provider<Context> contextProvider;

    public AnalyticsSenderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        final Context context = contextProvider.get();
        return new AnalyticsSender(context);
    }
}
